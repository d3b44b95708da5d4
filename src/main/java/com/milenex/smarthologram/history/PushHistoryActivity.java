/*
 * Shows one of two history screens, picked by the integer extra "historytype": 0 lists push
 * notifications stored in the SQLite table push_history_table, while any other value asks a
 * promotion API for three counts and builds a three-tab pager from them. For the stored list,
 * initData loads the rows into m_arrayList and trims it to 25 entries, and setRecyclerView hands
 * that same list object to PushHistoryAdapter. The adapter calls back into moveDetailPage and
 * delItem with row positions. Deleting one or all entries changes both the database and the shared
 * list, and the "save_push_db" preference, delete button, empty view and content view record
 * whether any entries remain.
 */
package com.milenex.smarthologram.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.fcm.FcmListDB;
import com.milenex.smarthologram.db.fcm.PromotionListAdapter;
import com.milenex.smarthologram.db.fcm.PromotionListViewModel;
import com.milenex.smarthologram.db.storage.PushHistoryStorage;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.network.CommonPromotionAPIClass;
import com.milenex.smarthologram.network.PromotionListCountReqModel;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PushHistoryActivity extends FragmentActivity {
    Context mContext;
    private RelativeLayout backButton, title_logo, new_title_logo, delButton;
    private RelativeLayout contentView, emptyView;
    private RecyclerView m_recylcerView = null;
    public ArrayList<PushHistoryStorage> m_arrayList;
    private PushHistoryAdapter pushHistoryAdapter;
    private Dialog m_dialog;
    private TextView hisyoty_main_text;
    public ProgressBar m_progress_history;

    private RecyclerView fcmlist;
    public PromotionListAdapter promotionListAdapter;
    private FrameLayout promotionLayout,pushfcmLayout;

    /**
     * Static, so every instance of this activity shares it; the network-error callback cancels
     * whatever it holds before showing a new alert, and clears it when showing fails.
     */
    static AlertDialog mDialog;

    public List<FcmListDB> fcmListDBList;
    public PromotionListViewModel promotionListViewModel = new PromotionListViewModel();
    private TabLayout tabLayout;
    private ViewPager promotion_viewpager;
    /**
     * Per-tab counts filled in by listcntapi from the count response and passed to the pager
     * adapter in promotionView; they stay 0 when the first response has fewer than two entries.
     */
    private int scancnt,rewardcnt,pushcnt;
    public int max;
    public boolean savePushDB;



    /**
     * Screen mode read from the launching intent in onCreate: 0 shows the stored push list, any
     * other value the promotion tabs; it must be set before setLayout, which branches on it.
     */
    public int type = 0;
    private final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
       protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of it
        // and its display on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_push_history);
        PrintLog.PrintVerbose("Activity : PushHistoryActivity");
        mContext = this;
        // Read once here and consulted only in setLayout; delItem and okListener later write false
        // to the preference without updating this field.
        savePushDB = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(this,"save_push_db");


        // getIntExtra already falls back to 0, so an intent without extras also ends in the
        // stored-list mode.
        if(getIntent().getExtras() != null){
            type = getIntent().getIntExtra("historytype",0);
        }
        setLayout();
    }




    /**
     * Must run after setContentView, because every findViewById here looks up the inflated layout.
     */
    private void setLayout() {
        m_progress_history = findViewById(R.id.progress_history);
        backButton = findViewById(R.id.main_back);
        title_logo = findViewById(R.id.main_logo);
        new_title_logo = findViewById(R.id.new_main_logo);
        delButton = findViewById(R.id.del_btn);
        emptyView = findViewById(R.id.push_emptyView);
        contentView = findViewById(R.id.push_contentView);
        hisyoty_main_text = findViewById(R.id.hisyoty_main_text);
        m_recylcerView  = findViewById(R.id.push_recylcerView);
        tabLayout = findViewById(R.id.promotion_tab_layout);
        pushfcmLayout = findViewById(R.id.push_frame_layout);
        promotion_viewpager = findViewById(R.id.promotion_viewpager);




        backButton.setOnClickListener(clickListener);
        title_logo.setOnClickListener(clickListener);
        delButton.setOnClickListener(clickListener);

        if(StaticData.isNewVer) {
            new_title_logo.setVisibility(View.VISIBLE);
            title_logo.setVisibility(View.GONE);
        }else{
            new_title_logo.setVisibility(View.GONE);
            title_logo.setVisibility(View.VISIBLE);
        }


        // Clears the "push_badge" flag on every opening, in either mode.
        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext,"push_badge",false);

        // type = 0 앱 푸시,
        if(type == 0){
            // When the preference is false the empty view is shown, yet initData still loads and
            // trims the table below, behind a hidden content view.
            if(savePushDB){
                delButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            } else {
                delButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                m_progress_history.setVisibility(View.GONE);}

            // initData must come before setRecyclerView, which hands the adapter the list initData
            // builds.
            initData();
            setRecyclerView();
            tabLayout.setVisibility(View.GONE);
            promotion_viewpager.setVisibility(View.GONE);
            pushfcmLayout.setVisibility(View.GONE);
        } else {
            // type =1 프로모션 푸시
            delButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            // The progress bar stays visible until the count request answers; the success callback
            // and promotionView both hide it.
            m_progress_history.setVisibility(View.VISIBLE);
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_fcm_visible", false);

            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_fcm", false);
            hisyoty_main_text.setText(R.string.promotion_list_txt);

            listcntapi();

        }

    }


    /**
     * Builds the promotion tabs only after listcntapi has filled scancnt, rewardcnt and pushcnt,
     * because the pager adapter takes those counts when it is constructed.
     */
    private void promotionView(){
        TabLayout.Tab scan_list, reward_list, fcm_list;
        scan_list = tabLayout.newTab();
        scan_list.setText(R.string.promotion_scanlist_txt);
        reward_list= tabLayout.newTab();
        reward_list.setText(R.string.promotion_rewardlist_txt);
        fcm_list= tabLayout.newTab();
        fcm_list.setText(R.string.promotion_fcmlist_txt);
        tabLayout.addTab(scan_list);
        tabLayout.addTab(reward_list);
        tabLayout.addTab(fcm_list);

        m_progress_history.setVisibility(View.GONE);
        // A limit of 3 with three pages keeps every page alive while the user switches tabs.
        promotion_viewpager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(promotion_viewpager);
        // The 3 is the page count, matching the three tabs added above.
        promotion_viewpager.setAdapter(new PromotionViewPagerAdapter(getSupportFragmentManager(), 3,scancnt,rewardcnt,pushcnt));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Requests the per-tab promotion counts for the stored user and, on success, builds the tabs
     * through promotionView; on failure it shows a non-cancelable network alert. Both callbacks
     * return null as their result.
     */
    public void listcntapi(){
        // The user number is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException here, before any request is sent.
        final int user_master_no = Integer.parseInt(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
        final int agree_yn = 1;
        PromotionListCountReqModel promotionListCountReqModel = new PromotionListCountReqModel(user_master_no, agree_yn);
        CommonPromotionAPIClass apiClass = new CommonPromotionAPIClass();
        apiClass.getPromotionListCont(promotionListCountReqModel, response -> {
            if(response.getData()!=null){
                try{
                // Entries are read by position as scan, reward, push. With three or more entries,
                // counts 4, 0 and 7 give scancnt 4, rewardcnt 0 and pushcnt 7, and later entries
                // are ignored; with exactly two, the first is scan, the second is push and
                // rewardcnt is 0. With fewer than two, the counts keep their current values and
                // promotionView still runs.
                if(response.getData().getList().size() > 2){
                    scancnt = response.getData().getList().get(0).getCnt();
                    rewardcnt = response.getData().getList().get(1).getCnt();
                    pushcnt = response.getData().getList().get(2).getCnt();
                }else if(response.getData().getList().size() == 2){
                    scancnt = response.getData().getList().get(0).getCnt();
                    rewardcnt = 0;;
                    pushcnt = response.getData().getList().get(1).getCnt();

                }
                promotionView();
                }catch (NullPointerException e){
                    m_progress_history.setVisibility(View.GONE);
                }
            }
            // Reached for every success response, including one with null data, where no tabs are
            // built and only the bar is hidden.
            m_progress_history.setVisibility(View.GONE);
            Log.d("Promotionlistcnt2",String.valueOf(response.getData()));
            return null;
        }, (integer, message) -> {
            // Cancelling the previous alert first keeps repeated failures from stacking dialogs on
            // screen.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.cancel();
            }
            AlertDialog.Builder alert_confirm;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alert_confirm = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }else{
                alert_confirm = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            }
            alert_confirm.setCancelable(false);
            alert_confirm.setIcon(android.R.drawable.ic_dialog_alert);
            alert_confirm.setMessage(R.string.please_chek_network);
            alert_confirm.setTitle(R.string.network_connect_check);
            alert_confirm.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Dismisses through the static field, which holds this dialog unless a later
                    // failure has replaced it.
                    mDialog.dismiss();
                }
            });
            mDialog = alert_confirm.create();
            try {
                mDialog.show();
            }  catch (Exception e) {
                // If show throws, the field is cleared, so the next failure's null check skips
                // cancelling a dialog that never appeared.
                mDialog = null;
                e.printStackTrace();
            }
            return null;
        });

    }



    /**
     * Opens a writable database because the trim below deletes overflow rows from the table in the
     * same pass as it removes them from the list.
     */
    private void initData() {
        m_arrayList = new ArrayList<>();
        SmartHologramDBHelper dbHelper = SmartHologramDBHelper.getInstance(this);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        SmartHologramDBHelper.createPushHistoryTable(database);
        // The column order here fixes the indices 0 to 5 read below; changing one means changing
        // the other.
        Cursor cursor = database.query("push_history_table", new String[]{"_id", "title", "description", "image", "save_time", "url"},
                null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the list stays empty.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            PushHistoryStorage pushData = new PushHistoryStorage();
            pushData.p_id = cursor.getInt(0);
            pushData.p_title = cursor.getString(1);
            pushData.p_description = cursor.getString(2);
            pushData.p_image = cursor.getString(3);
            pushData.p_time = cursor.getString(4);
            pushData.p_url = cursor.getString(5);

            // Inserting at index 0 reverses the cursor order, so the last row read ends up first
            // in the list.
            m_arrayList.add(0,pushData);

            cursor.moveToNext();
        }

        // Keeps only the first 25 list entries. With 30 rows, i runs from 30 down to 26 and
        // removes indices 29 through 25, deleting those five rows from the table too; working from
        // the end leaves lower indices unchanged during removal.
        if(this.m_arrayList.size() > 25 ){
            for(int i = this.m_arrayList.size(); i > 25; i--) {
                SmartHologramDBHelper.deletePushHistoryTable(database, this.m_arrayList.get(i-1).p_id);
                this.m_arrayList.remove(i-1);
            }
        }

        for(int i = 0; i < this.m_arrayList.size(); i++){

        }

        // Cursor and database are closed only after the trim, since the trim deletes through this
        // same database.
        cursor.close();
        database.close();
    }

    private void setRecyclerView() {
        // The adapter receives this same list object, so removals made in delItem show up once the
        // adapter is notified.
        pushHistoryAdapter = new PushHistoryAdapter(this, m_arrayList);
        this.m_recylcerView.setAdapter(pushHistoryAdapter);
        this.m_recylcerView.setHasFixedSize(true);
    }

    /**
     * The logo path starts MainActivity and calls main_move on the instance held in
     * MainActivity.mContext without finishing this activity; the delete button only asks before
     * clearing everything.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.main_back){
                moveHome();
            } else if(view.getId() == R.id.main_logo) {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                ((MainActivity)MainActivity.mContext).main_move();
            } else if(view.getId() == R.id.del_btn) {
                delAllItem();
            }
        }
    };


    private void moveHome() {
        finish();
    }

    /**
     * Stored URL text containing "null" counts as no link, so nothing opens, matching the
     * adapter's test for the link icon; otherwise AdvertisePageActivity starts with the URL under
     * the "url" extra.
     */
    public void moveDetailPage(int p_position) {
        final PushHistoryStorage pushHistoryData = this.m_arrayList.get(p_position);
        if(!pushHistoryData.p_url.contains("null")){
            Intent advertisePage = new Intent(this, AdvertisePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", pushHistoryData.p_url);
            advertisePage.putExtras(bundle);
            startActivity(advertisePage);
        }
    }

    /**
     * The position comes from the adapter's long press and is captured now, then used only when
     * the user confirms.
     */
    public void delItem(int p_position) {
        final int l_position = p_position;
        AlertDialog.Builder alert_confirm;
        // Picks the alert theme by API level: light device-default from 23, dark from 14, and the
        // plain builder below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alert_confirm = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }else {
                alert_confirm = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            }
        }else{
            alert_confirm = new AlertDialog.Builder(this);
        }
        alert_confirm.setCancelable(false);
        alert_confirm.setIcon(android.R.drawable.ic_dialog_alert);
        alert_confirm.setMessage(R.string.history_text_select_delete);

        alert_confirm.setPositiveButton(R.string.history_text_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The row id must be read before the entry is removed from the list, since the
                // database row is deleted by that id.
                int p_id = m_arrayList.get(l_position).p_id;
                SmartHologramDBHelper dbHelper = SmartHologramDBHelper.getInstance(PushHistoryActivity.this);
                SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
                SmartHologramDBHelper.deletePushHistoryTable(writableDB, p_id);
                writableDB.close();

                m_arrayList.remove(l_position);
                // notifyDataSetChanged rebinds every row, so the positions after the removed one
                // are refreshed.
                pushHistoryAdapter.notifyDataSetChanged();

                // Removing the last entry resets the "save_push_db" preference and switches to the
                // empty layout, as the delete-all path does.
                if(m_arrayList.size() == 0){
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_db", false);
                    delButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        });

        alert_confirm.setNegativeButton(R.string.history_text_cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        m_dialog = alert_confirm.create();
        m_dialog.setTitle(R.string.history_text_delete);

        m_dialog.show();
    }

    /**
     * Runs when delete-all is confirmed: it deletes the entries listed in m_arrayList from the
     * database, then replaces the list with an empty one. A new adapter is needed because the old
     * one still holds the old list object.
     */
    private final DialogInterface.OnClickListener okListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SmartHologramDBHelper dbHelper = SmartHologramDBHelper.getInstance(PushHistoryActivity.this);
                    SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
                    SmartHologramDBHelper.deleteAllPushHistoryTable(writableDB, m_arrayList);
                    writableDB.close();

                    m_arrayList = null;
                    m_arrayList = new ArrayList<>();
                    pushHistoryAdapter = null;
                    pushHistoryAdapter = new PushHistoryAdapter(PushHistoryActivity.this,m_arrayList);
                    m_recylcerView.setAdapter(pushHistoryAdapter);
                    pushHistoryAdapter.notifyDataSetChanged();

                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_db", false);

                    delButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);

                    dialog.dismiss();
                }
            };

    /**
     * Uses the same theme rules as delItem; the deletion itself happens in okListener, and
     * cancelListener only closes the dialog.
     */
    private void delAllItem() {
        AlertDialog.Builder alert_confirm;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alert_confirm = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }else {
                alert_confirm = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            }

        }else{
            alert_confirm = new AlertDialog.Builder(this);
        }

        alert_confirm.setCancelable(false);
        alert_confirm.setIcon(android.R.drawable.ic_dialog_alert);
        alert_confirm.setMessage(R.string.history_text_all_delete);

        alert_confirm.setPositiveButton(R.string.history_text_delete, okListener);
        alert_confirm.setNegativeButton(R.string.history_text_cancel, cancelListener);
        m_dialog = alert_confirm.create();
        m_dialog.setTitle(R.string.history_text_delete);

        m_dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        moveHome();
    }

    /**
     * The back key is handled here and true is returned, so the event is consumed and the activity
     * finishes directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            moveHome();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops references to the adapter, the recycler view and the list before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        pushHistoryAdapter = null;
        m_recylcerView = null;
        m_arrayList = null;
        super.onDestroy();
    }
}
