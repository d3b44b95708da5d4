/*
 * Binds each promotion in the shared list to a row. The status labels and border drawables depend
 * on whether the promotion has ended, on its type (below 4, exactly 4, above 4), and on the user's
 * rank, participation and save counts. For each row it also builds a multi-line detail string,
 * kept on the ViewHolder. A tap sends that string, with the landing path as "url", to
 * PromotionDetailActivity. A static helper compares a yyyy-MM-dd date with the current time.
 */
package com.milenex.smarthologram.db.fcm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.history.PromotionDetailActivity;
import com.milenex.smarthologram.network.PromotionListResModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PromotionListAdapter extends RecyclerView.Adapter<PromotionListAdapter.ViewHolder> {

    /**
     * The same list instance the fragment fills, so the item count and positions follow its
     * appends.
     */
    public ArrayList<PromotionListResModel.Promotion> listLiveData;
    public Context context;
    public String promotionBlue;
    public String promotionRed;
    public String promotionGreen;
    public String promotionGray;
    /**
     * Rebuilt on every bind and then copied into the holder; the field itself holds the last bound
     * row's text.
     */
    public String detailtext;
    public View view;

    public PromotionListAdapter(ArrayList<PromotionListResModel.Promotion> fcmlist, Context context) {
        this.  listLiveData = fcmlist;
        this.context = context;
        promotionBlue="#499FD0";//진행중
        promotionRed="#FF1A1A";
        promotionGreen="#00B055";
        promotionGray="#C1BCBC";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_fcmpushlist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PromotionListResModel.Promotion promotion_list = listLiveData.get(position);
        String url=promotion_list.getLandingPath();
        // A new Intent on every bind means extras from a recycled holder's earlier row never reach
        // this row's click.
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("url",url);
        holder.tv_listtitle.setText(promotion_list.getPromotionName());
        holder.tv_list_time.setText(promotion_list.getStartDt()+"~"+promotion_list.getEndDt());
        // Made visible again because a recycled holder may have been hidden by the ended,
        // not-participated branch for types above 4.
        holder.tv_list_state.setVisibility(View.VISIBLE);
        // Base detail text: customer name, promotion name, date range and part time, one per line.
        // The branches below append to it.
        detailtext=promotion_list.getCustomerName()+"\n"+promotion_list.getPromotionName()+"\n"+promotion_list.getStartDt()+"~ "+promotion_list.getEndDt()+"\n"+promotion_list.getPromotionPartTime();
        if(promotion_list.isEnded()) {//종료
            holder.tv_list_date_state.setText(R.string.promotion_state_end_txt);
            holder.tv_list_date_state.setBackgroundResource(R.drawable.promotion_border_red);
            holder.detailtext=detailtext;
            // For ended types below 4, a rank above 0 means a win. The detail then gains the rank
            // followed by "등", plus the user's name, age, address and phone number.
            if(promotion_list.getPromotionType()<4){
                if(promotion_list.getPromotionRank()>0){//당첨됨
                    holder.tv_list_state.setText(R.string.promotion_state_win_txt);
                    holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_yellow);
                    holder.detailtext=detailtext+"\n"+promotion_list.getPromotionRank()+"등 "+"\n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();

                }else{//당첨안됨
                // Rank 0 or below: the not-win label with a gray border, and the detail text stays
                // the base text.
                holder.tv_list_state.setText(R.string.promotion_state_not_win_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_gray);
                }

            }else if(promotion_list.getPromotionType()==4){//적립 처리
                // Type 4 counts as complete only when the save count equals the total. For
                // example, 5/5 shows the done label with user fields, while 3/5 shows not-done in
                // green with "3 / 5" added. A count above the total also takes the not-done path.
                if(promotion_list.getSaveCount()==promotion_list.getTotalCount()) {
                    holder.tv_list_state.setText(R.string.promotion_state_reward_done_txt);
                    holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_blue);
                    holder.detailtext=detailtext+"\n 적립 완료 \n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();
                }
                else{
                    holder.tv_list_state.setText(R.string.promotion_state_reward_not_done_txt);
                    holder.detailtext=detailtext+"\n"+promotion_list.getSaveCount()+" / "+promotion_list.getTotalCount();
                    holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_green);
                }
            }else if(promotion_list.getPromotionType()>4){
                // For ended types above 4, participation decides: participants are judged by rank,
                // and non-participants have the state label hidden and keep the base detail.
                if(promotion_list.isParted()){
                    if(promotion_list.getPromotionRank()>0){//당첨됨
                        holder.tv_list_state.setText(R.string.promotion_state_win_txt);
                        holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_yellow);
                        holder.detailtext=detailtext+"\n"+promotion_list.getPromotionRank()+"등 "+"\n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();
                    }else{//당첨안됨
                        holder.tv_list_state.setText(R.string.promotion_state_not_win_txt);
                        holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_gray);
                    }
                }else{
                    holder.tv_list_state.setVisibility(View.GONE);
                }
            }

            // For ended promotions one listener, set after all type branches, reads
            // holder.detailtext when tapped.
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("detailtext",holder.detailtext);
                    context.startActivity(intent);
                }
            });
        }else {//진행중
            // Ongoing promotions get the blue date-state label; their type branches each set their
            // own click listener.
            holder.tv_list_date_state.setText(R.string.promotion_state_ing_txt);
            holder.tv_list_date_state.setBackgroundResource(R.drawable.promotion_border_blue);
            holder.detailtext=detailtext;
        if(promotion_list.getPromotionType()<4){

            //이름나이주소전번기
            if(promotion_list.getPromotionRank()>0){//당첨됨
                // Rank is checked before participation: rank above 0 shows a win, otherwise a
                // participant sees not-win in green, otherwise the ok label in gray.
                holder.tv_list_state.setText(R.string.promotion_state_win_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_yellow);
                holder.detailtext=detailtext+"\n"+promotion_list.getPromotionRank()+"등 "+"\n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();
            }else if(promotion_list.isParted()) {//신청완료했으나 안된 경우
                holder.tv_list_state.setText(R.string.promotion_state_not_win_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_green);
            }else{
                holder.tv_list_state.setText(R.string.promotion_state_ok_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_gray);
            }

            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("detailtext",holder.detailtext);
                    context.startActivity(intent);
                }
            });
        }else if(promotion_list.getPromotionType()==4){//적립 이벤트
            //적립이벤트니까 목표작립갯수
            if(promotion_list.getSaveCount()==promotion_list.getTotalCount()){//적립갯수랑 목표갯수랑 같음
                // Same completion rule as the ended case, but an incomplete reward uses the plain
                // reward label rather than the not-done label.
                holder.tv_list_state.setText(R.string.promotion_state_reward_done_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_blue);
                holder.detailtext=detailtext+"\n 적립 완료 \n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();
            }
            else{//적립갯수가 다채워진게 아닐때
                holder.detailtext=detailtext;
                holder.tv_list_state.setText(R.string.promotion_state_reward_txt);
                holder.detailtext=detailtext+"\n"+promotion_list.getSaveCount()+" / "+promotion_list.getTotalCount();
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_green);
            }
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("detailtext",holder.detailtext);
                    context.startActivity(intent);
                }
            });

        }else if(promotion_list.getPromotionType()>4){
            // For ongoing types above 4, participants are judged by rank and the detail text is
            // sent on tap, as in the other branches.
            if(promotion_list.isParted()){//참가한 경우
                if(promotion_list.getPromotionRank()>0){//당첨됨
                    holder.tv_list_state.setText(R.string.promotion_state_win_txt);
                    holder.detailtext=detailtext+"\n"+promotion_list.getPromotionRank()+"등 "+"\n 이름 : "+promotion_list.getUserName()+"\n 나이 : "+promotion_list.getUserAge()+"\n 주소 : "+promotion_list.getUserAddress()+"\n휴대폰 번호 : "+promotion_list.getUserPhoneNumber();
                    holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_yellow);
                }else{//당첨안됨
                    holder.tv_list_state.setText(R.string.promotion_state_not_win_txt);
                    holder.detailtext=detailtext;
                    holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_gray);
                }
                holder.list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.putExtra("detailtext",holder.detailtext);
                        context.startActivity(intent);
                    }
                });
            }else{//신청할 수 있음
                // For non-participants the ok label appears in green. A tap sends isAlreadyPart
                // and scan_type 5 instead of detailtext.
                holder.tv_list_state.setText(R.string.promotion_state_ok_txt);
                holder.tv_list_state.setBackgroundResource(R.drawable.promotion_border_green);
                holder.list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.putExtra("isAlreadyPart",promotion_list.isParted());
                        intent.putExtra("scan_type",5);
                        context.startActivity(intent);
                    }
                });
            }
        }
        }
    }
    /**
     * Parses date1 as yyyy-MM-dd in the default locale, which gives midnight of that day. It
     * returns 0 if that moment is before now or the text fails to parse, and 1 otherwise. So
     * today's date gives 0 and tomorrow's gives 1.
     */
    public static int compareWithCurrentTime(String date1) {
        int compareResult = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date firstDate = null, secondDate = null;

        try {
            firstDate = format.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        secondDate = new Date();
        if (firstDate != null) {
            if (firstDate.before(secondDate)) {
                compareResult = 0;
            } else {
                compareResult = 1;
            }
        }
        return compareResult;
    }
    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so rows appended by the fragment count once the
        // adapter is notified.
        return listLiveData.size();
    }

    /**
     * Full rebind of every row, the same as the fragment's notifyDataSetChanged calls.
     */
    public void ViewChange(){
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The detail text built for the row this holder currently shows; click listeners read it
         * at tap time.
         */
        String detailtext;
        ConstraintLayout list_item;
        TextView tv_listtitle,tv_list_state,tv_list_date_state,tv_list_time;

        public ViewHolder(View itemView) {
            super(itemView);

            list_item=itemView.findViewById(R.id.list_item);
            tv_listtitle=itemView.findViewById(R.id.tv_listtitle);
            tv_list_state=itemView.findViewById(R.id.tv_list_state);
            tv_list_date_state=itemView.findViewById(R.id.tv_list_date_state);
            tv_list_time=itemView.findViewById(R.id.tv_list_time);

        }



    }
}
