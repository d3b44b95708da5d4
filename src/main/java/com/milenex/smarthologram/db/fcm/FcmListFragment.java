/*
 * Shows the current user's promotions in a RecyclerView, fetched 20 items per page through
 * CommonPromotionAPIClass and appended to one ArrayList that PromotionListAdapter displays.
 * onCreateView resets the list and page, calls listapi only when listcnt (the expected total) is
 * positive, and installs a scroll listener. When the last row becomes fully visible, the listener
 * calls loadMore; after two seconds it requests the next page only if the last page came back full
 * and listcnt exceeds the rows held. A failed request rolls the page back and shows one modal
 * network-error dialog, replacing any earlier one.
 */
package com.milenex.smarthologram.db.fcm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.network.CommonPromotionAPIClass;
import com.milenex.smarthologram.network.PromotionListReqModel;
import com.milenex.smarthologram.network.PromotionListResModel;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

import java.util.ArrayList;
import java.util.List;

public class FcmListFragment extends Fragment {
    /**
     * Bundle key that carries listcnt across recreation, so an instance rebuilt through the
     * no-argument constructor still knows the total.
     */
    private static final String STATE_LIST_COUNT = "list-count";
    /**
     * Static, so it holds the activity of whichever instance ran onCreate last; listapi,
     * setAdapter and the error dialog all read it.
     */
    private static Context context;
    private PromotionListViewModel mViewModel;
    PromotionListViewModel promotionListViewModel=new PromotionListViewModel();
    public PromotionListAdapter promotionListAdapter;
    private RecyclerView promotion_fcm_recyclerview;
    private View FCMListView;
    public RecyclerView fcmlist;
    public List<FcmListDB> fcmListDBList;
    /**
     * Static, so a new network error from any instance can cancel a dialog that is still showing.
     */
    static AlertDialog mDialog;
    /**
     * Holds every page received so far; the adapter is given this same list object, so appending
     * here and then notifying the adapter is how new rows appear.
     */
    private ArrayList<PromotionListResModel.Promotion> promotionFcmArrayList;//프로모션 리스트
    /**
     * Page number starting at 1; loadMore raises it before a next-page request, and the error
     * callback lowers it again.
     */
    private int page=1;
    /**
     * Stays true while a delayed loadMore is pending, so further scroll events don't queue extra
     * requests.
     */
    public boolean isLoading = false;
    /**
     * Total promotion count. With 45, requests return 20, then 20, then 5; size 45 is not 3*20, so
     * loading stops.
     */
    public int listcnt;
    private FrameLayout promotion_fcm_empty_view;
    public LinearLayoutManager linearLayoutManager;
    public FcmListFragment(int cnt){
        listcnt=cnt;
    }
    public FcmListFragment(){
    }
    public static FcmListFragment newInstance() {

        return new FcmListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        if (savedInstanceState != null) {
            // The current listcnt is the default, so a bundle without the key keeps the
            // constructor's value.
            listcnt = savedInstanceState.getInt(STATE_LIST_COUNT, listcnt);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LIST_COUNT, listcnt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FCMListView= inflater.inflate(R.layout.fragment_fcm_list, container, false);
        promotion_fcm_recyclerview=FCMListView.findViewById(R.id.promotion_fcm_recyclerview);
        promotion_fcm_empty_view=FCMListView.findViewById(R.id.promotion_fcm_empty_view);
        // A new list and page 1 each time the view is built, so a rebuilt view fetches from the
        // start instead of appending duplicates.
        promotionFcmArrayList=new ArrayList<PromotionListResModel.Promotion>();
        page=1;
        // With a total of zero no request is made and the empty view stays as the layout defines
        // it.
        if(listcnt>0) {
            listapi();
        }

        initScrollListener();

        return FCMListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(PromotionListViewModel.class);

    }

    public void listapi(){
        // Asks for the current page with 20 rows; the user number is parsed from the stored
        // "user_master_no" string, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        PromotionListReqModel promotionListReqModel = new PromotionListReqModel(Integer.parseInt(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no")), page, 20, 1, 2);
        CommonPromotionAPIClass commonAPIClass = new CommonPromotionAPIClass();
        commonAPIClass.getPromotionList(promotionListReqModel, response -> {
            if (response.getData() != null) {
                try {
                    Log.d("Promotionlistresponse", String.valueOf(response.getData().getList()));
                    // An empty page leaves the list, the adapter and the empty view untouched.
                    if (response.getData().getList().size() > 0) {
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            PromotionListResModel.Promotion promotion_list = response.getData().getList().get(i);
                            promotionFcmArrayList.add(promotion_list);
                            Log.d("promotionListArrayList", String.valueOf(promotionFcmArrayList.size()));


                        }
                        promotion_fcm_empty_view.setVisibility(View.GONE);
                        // The adapter and layout manager are built only for page 1; later pages
                        // reuse that adapter and only need the notify below.
                        if(page==1) {
                            setAdapter();
                        }
                        promotionListAdapter.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                }
            }
            Log.d("Promotionlistresponse", String.valueOf(response.getData()));
            return null;
        }, (integer, s) -> {
            // Error callback. A failed page leaves the rows already shown in place.
            int errCode = integer;
            // Undoes loadMore's increment so the next attempt asks for the same page; page 1 is
            // never lowered.
            if (page > 1) {
                page--;
            }
            // Closes a dialog left from an earlier failure, so only one is shown at a time.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            AlertDialog.Builder b;

            // 버전확인
            if (Build.VERSION.SDK_INT >= 23) {
                // API 23 and later get the light alert theme; older devices use the dark
                // device-default theme.
                b = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                b = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            }

            // Not cancelable, so only the OK button closes it.
            b.setCancelable(false);
            b.setIcon(android.R.drawable.ic_dialog_alert);
            b.setMessage(R.string.please_chek_network);
            b.setTitle(R.string.network_connect_check);
            b.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialog.dismiss();
                }
            });

            mDialog = b.create();
            try {
                mDialog.show();
            } catch (Exception e) {
                // If show throws, the reference is cleared so a later error doesn't try to cancel
                // a dialog that never appeared.
                mDialog = null;
                e.printStackTrace();
            }
            return null;
        });
    }

    public void setAdapter() {
        // Passes the fragment's own list object, so later appends show up after
        // notifyDataSetChanged.
        promotionListAdapter = new PromotionListAdapter(promotionFcmArrayList,context);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        promotion_fcm_recyclerview.setLayoutManager(linearLayoutManager);
        promotion_fcm_recyclerview.setAdapter(promotionListAdapter);
    }

    private void initScrollListener() {
        promotion_fcm_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // Fires when the last fully visible position is the last index; with 20 rows
                    // that is position 19.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == promotionFcmArrayList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // Set after loadMore returns; this is safe because loadMore only posts a
                        // delayed task.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int size=promotionFcmArrayList.size();
                // Only a full page suggests more rows exist; size 40 on page 2 passes, but 35 does
                // not.
                if(promotionFcmArrayList.size()==page*20){
                    if(listcnt>promotionFcmArrayList.size()) {
                        page++;
                        listapi();
                    }

                }

                promotionListAdapter.notifyDataSetChanged();

                // Cleared whether or not a request was made, so the next time the bottom is
                // reached the check runs again.
                isLoading = false;
            }
        }, 2000);
    }
}
