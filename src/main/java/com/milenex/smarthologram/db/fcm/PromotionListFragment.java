/*
 * Shows a vertical list of promotions fetched from the promotion API, twenty per page.
 * onCreateView resets the list to page 1, requests that page only when listcnt is positive, and
 * installs a scroll listener. Each successful response appends its items to one shared list, hides
 * the empty view and builds the adapter on page 1. Scrolling to the last fully visible item sets
 * isLoading, and two seconds later loadMore requests the next page only if the list is exactly
 * full and still shorter than listcnt. A failed request steps page back and shows a network alert,
 * held in a static field shared by every instance.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.network.CommonPromotionAPIClass;
import com.milenex.smarthologram.network.PromotionListReqModel;
import com.milenex.smarthologram.network.PromotionListResModel;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

import java.util.ArrayList;

public class PromotionListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_LIST_COUNT = "list-count";
    private int mColumnCount = 1;
    /**
     * Static, so every instance of this class shares it; onCreate sets it, and listapi, setAdapter
     * and the error dialog read it.
     */
    private static Context context;
    private RecyclerView promotion_list_recyclerview;
    private FrameLayout promotion_list_empty_view;
    public PromotionListAdapter promotionListAdapter;
    /**
     * The same list object is handed to the adapter, so responses append here and then
     * notifyDataSetChanged makes the new items visible.
     */
    private ArrayList<PromotionListResModel.Promotion> promotionListArrayList;
    /**
     * 1-based page number sent with each request; loadMore advances it and a failed request steps
     * it back.
     */
    private int page = 1;
    static AlertDialog mDialog;
    /**
     * Set by the scroll listener and cleared by loadMore's delayed runnable, so one bottom-of-list
     * hit schedules only one load.
     */
    public boolean isLoading = false;

    /**
     * Item limit for paging: no request is made when it is zero or less, and loadMore stops once
     * the list size reaches it.
     */
    public int listcnt;
    public LinearLayoutManager linearLayoutManager;
    public PromotionListFragment() {
    }

    /**
     * Also stores listcnt in the arguments bundle, so onCreate can restore it when the system
     * recreates the fragment through the no-argument constructor.
     */
    public PromotionListFragment(int listcnt) {
        this.listcnt = listcnt;
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_COUNT, listcnt);
        setArguments(args);
    }

    /**
     * The bundle set here replaces the one holding list-count, so onCreate falls back to the
     * field's 0 and onCreateView never fetches.
     */
    public static PromotionListFragment newInstance(int columnCount) {

        PromotionListFragment fragment = new PromotionListFragment(0);
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The defaults are the current field values, so a missing key leaves the field
            // unchanged.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT, mColumnCount);
            listcnt = getArguments().getInt(ARG_LIST_COUNT, listcnt);
        }

        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_list, container, false);
        promotion_list_recyclerview = view.findViewById(R.id.promotion_list_recyclerview);
        promotion_list_empty_view = view.findViewById(R.id.promotion_list_empty_view);
        // A fresh list and page 1 on every view creation mean a recreated view reloads from the
        // first page.
        promotionListArrayList = new ArrayList<>();
        page = 1;

        if(listcnt > 0){
            listapi();
        }
        initScrollListener();

        return view;
    }

    public void setAdapter() {
        promotionListAdapter = new PromotionListAdapter(promotionListArrayList, context);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        promotion_list_recyclerview.setLayoutManager(linearLayoutManager);
        promotion_list_recyclerview.setAdapter(promotionListAdapter);
    }

    public void listapi() {

        // Integer.valueOf throws NumberFormatException if the stored user number is null or not a
        // decimal integer; 20 is the page size that loadMore's page*20 check relies on.
        PromotionListReqModel promotionListReqModel = new PromotionListReqModel
                (Integer.valueOf(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData
                        (context, "user_master_no")),
                        page, 20, 1,0);
        CommonPromotionAPIClass commonPromotionAPIClass = new CommonPromotionAPIClass();
        commonPromotionAPIClass.getPromotionList(promotionListReqModel, model -> {
            if (model.getData() != null) {
                try {
                    Log.d("Promotionlistresponse", String.valueOf(model.getData().getList()));
                    // An empty page changes nothing: the list, the adapter and the empty view are
                    // left as they were.
                    if (model.getData().getList().size() > 0) {
                        for (int i = 0; i < model.getData().getList().size(); i++) {
                            PromotionListResModel.Promotion promotion_data = model.getData().getList().get(i);
                            promotionListArrayList.add(promotion_data);
                            Log.d("promotionListArrayList", String.valueOf(promotionListArrayList.size()));
                        }
                        promotion_list_empty_view.setVisibility(View.GONE);
                        // Only the first page builds the adapter; later pages reuse it and just
                        // notify it of the change.
                        if(page == 1)
                            setAdapter();
                        promotionListAdapter.notifyDataSetChanged();
                    }
                }catch (NullPointerException e){
                }

            }
            Log.d("Promotionlistresponse", String.valueOf(model.getData()));
            return null;
        }, (status, errorMessage) -> {
            // Undoes loadMore's increment so the same page is retried: a failed page 2 sets page
            // back to 1, and 20 items == 1*20 lets the next bottom hit ask for page 2 again.
            if (page > 1) page--;
            // Cancels any alert still showing, so repeated failures do not stack dialogs.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 23) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, 4);
            }
            // Not cancelable, so the dialog closes only through the OK button.
            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.please_chek_network);
            builder.setTitle(R.string.network_connect_check);
            builder.setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                        }
                    });
            mDialog = builder.create();
            // If show throws, the field is cleared so the next failure does not try to cancel a
            // dialog that never appeared.
            try {
                mDialog.show();
            } catch (Exception e) {
                mDialog = null;
                e.printStackTrace();
            }
            return null;
        });

    }

    private void initScrollListener() {
        promotion_list_recyclerview.setOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // Compares the last fully visible position with the last index of the backing
                    // list.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == promotionListArrayList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // Setting the flag after posting still works, because the delayed runnable
                        // runs later on this same main thread.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // The Handler posts to the current thread's looper, and the runnable runs 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int size = promotionListArrayList.size();
                // A full page means more may exist: with listcnt 45, page 1 and 20 items, page 2
                // is requested; when page 3 returns 5 items, 45 != 60 and paging stops.
                if(promotionListArrayList.size()==page*20) {
                    if(listcnt > promotionListArrayList.size()) {
                        page++;
                        listapi();
                    }
                }
                // Clears the flag even while a request is still in flight; the size check above
                // blocks a duplicate, since page has already advanced (20 items != 2*20).
                promotionListAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        }, 2000);
    }
}
