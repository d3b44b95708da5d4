/*
 * Shows a vertical list of reward promotions from the promotion API, twenty per page, with the
 * same flow as the promotion list. The request differs only in its last argument, which is 1 here.
 * listcnt is not put in the arguments bundle; it survives recreation only through saved instance
 * state. context is an instance field set in onCreateView. On view creation, page 1 is fetched
 * when listcnt is positive; scrolling to the end triggers loadMore after two seconds; and a
 * failure steps page back and shows a static, shared network alert.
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

public class PromotionRewardListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String STATE_LIST_COUNT = "list-count";
    private int mColumnCount = 1;
    private RecyclerView promotion_reward_recyclerview;
    private FrameLayout promotion_reward_empty_view;
    public PromotionListAdapter promotionListAdapter;
    private ArrayList<PromotionListResModel.Promotion> promotionRewardArrayList;
    private Context context;
    private int page = 1;
    static AlertDialog mDialog;
    public boolean isLoading = false;
    /**
     * Comes only from the constructor or from saved state; after recreation without saved state it
     * is 0 and nothing is fetched.
     */
    public int listcnt;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Stores listcnt only in the field; onSaveInstanceState is what carries it across recreation.
     */
    public PromotionRewardListFragment(int listcnt) {
        this.listcnt = listcnt;

    }

    public PromotionRewardListFragment() {
    }

    /**
     * Passes 0, so a fragment made here never starts a request.
     */
    public static PromotionRewardListFragment newInstance(int columnCount) {
        PromotionRewardListFragment fragment = new PromotionRewardListFragment(0);
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt with no default returns 0 when the key is missing.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        if (savedInstanceState != null) {
            // Restores the count saved by onSaveInstanceState, keeping the current value if the
            // key is absent.
            listcnt = savedInstanceState.getInt(STATE_LIST_COUNT, listcnt);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LIST_COUNT, listcnt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_reward_list, container, false);
        // Set before listapi runs below, because the request, the adapter and the alert all need
        // it.
        context = getContext();
        promotion_reward_recyclerview = view.findViewById(R.id.promotion_reward_recyclerview);
        promotion_reward_empty_view = view.findViewById(R.id.promotion_reward_empty_view);
        // Each new view starts from an empty list at page 1.
        promotionRewardArrayList = new ArrayList<>();
        page = 1;

        if(listcnt > 0){
            listapi();
        }
        initScrollListener();
        return view;
    }

    public void listapi() {

        // Integer.valueOf throws NumberFormatException if the stored user number is null or not a
        // decimal integer; 20 is the page size that loadMore's page*20 check uses.
        PromotionListReqModel promotionListReqModel = new PromotionListReqModel
                (Integer.valueOf(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData
                        (context, "user_master_no")), page, 20, 1,1);
        CommonPromotionAPIClass commonPromotionAPIClass = new CommonPromotionAPIClass();
        commonPromotionAPIClass.getPromotionList(promotionListReqModel, model -> {
            if (model.getData() != null) {
                try {
                    Log.d("Promotionlistresponse", String.valueOf(model.getData().getList()));
                    if (model.getData().getList().size() > 0) {
                        for (int i = 0; i < model.getData().getList().size(); i++) {
                            PromotionListResModel.Promotion promotion_data = model.getData().getList().get(i);
                            promotionRewardArrayList.add(promotion_data);
                            Log.d("promotionListArrayList", String.valueOf(promotionRewardArrayList.size()));
                        }
                        promotion_reward_empty_view.setVisibility(View.GONE);
                        // Only page 1 creates the adapter over the shared list; later pages just
                        // notify it.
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
            // Reverts loadMore's increment so the failed page is asked for again on the next
            // bottom hit.
            if (page > 1) page--;
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 23) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, 4);
            }
            // Not cancelable, so only the OK button, which dismisses through the static field,
            // closes it.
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
            try {
                // On a show failure the field is cleared so later failures do not cancel a dialog
                // that never appeared.
                mDialog.show();
            } catch (Exception e) {
                mDialog = null;
                e.printStackTrace();
            }
            return null;
        });
    }

    public void setAdapter() {
        promotionListAdapter = new PromotionListAdapter(promotionRewardArrayList, context);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        promotion_reward_recyclerview.setLayoutManager(linearLayoutManager);
        promotion_reward_recyclerview.setAdapter(promotionListAdapter);
    }

    private void initScrollListener() {
        promotion_reward_recyclerview.setOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // Fires when the last fully visible position equals the last index of the
                    // backing list.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == promotionRewardArrayList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // The flag is set before the delayed runnable can run, since both run on
                        // the main thread.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // Runs on the current thread's looper 2000 ms later, then clears isLoading whether or not
        // a request was made.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for another page only after a full one: listcnt 30 with 20 items on page 1
                // requests page 2; 30 != 40 then stops paging.
                if(promotionRewardArrayList.size()==page*20) {
                    if(listcnt > promotionRewardArrayList.size()) {
                        page++;
                        listapi();
                    }
                }
                promotionListAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        }, 2000);
    }
}
