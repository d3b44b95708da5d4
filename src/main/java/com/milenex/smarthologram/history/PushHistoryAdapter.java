/*
 * Binds stored push notifications to expandable rows: each row shows title, description, time and
 * a Glide-loaded image, and tapping it toggles a detail area, collapsing the row last expanded
 * through prePosition. The adapter works on the activity's own list object and reports detail-area
 * taps and long presses back to PushHistoryActivity by adapter position, which opens a page or
 * confirms a deletion.
 */
package com.milenex.smarthologram.history;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.storage.PushHistoryStorage;

import java.util.ArrayList;

public class PushHistoryAdapter extends RecyclerView.Adapter<PushHistoryAdapter.PushHistoryVH> {

    ArrayList<PushHistoryStorage> pushHistories;
    PushHistoryActivity m_context;
    /**
     * Position of the last row expanded by a tap, or -1 before any; it is not reset when that row
     * later collapses.
     */
    int prePosition = -1;


    /**
     * Keeps the caller's list reference, so removals the activity makes are seen here after it
     * notifies the adapter.
     */
    public PushHistoryAdapter(PushHistoryActivity p_context, ArrayList<PushHistoryStorage> p_arrays){
        this.m_context = p_context;
        this.pushHistories = p_arrays;
    }

    @Override
    public PushHistoryVH onCreateViewHolder(ViewGroup view, int i) {
        View vi = LayoutInflater.from(view.getContext()).inflate(R.layout.push_history_list_row1, view, false);
        PushHistoryVH pushHistoryVH = new PushHistoryVH(vi);
        return pushHistoryVH;
    }

    @Override
    public void onBindViewHolder(final PushHistoryVH holder, int position) {
        PushHistoryStorage pushData = pushHistories.get(position);
        holder.m_titleText.setText(pushData.p_title);
        holder.m_bodyText.setText(pushData.p_description);
        holder.m_titleText.setTypeface(holder.m_titleText.getTypeface(), Typeface.BOLD);


        // Dashes in the stored time become spaces, so a text like "a-b-c" is shown as "a b c".
        String dateString = pushData.p_time.replace("-", " ");
        holder.m_dateTextView.setText(dateString);


        // Loading into the row's image view ties the request to that view, so a recycled row drops its earlier load.
        Glide.with(m_context).load(pushData.p_image).into(holder.m_imageView);

        // EXPAND VIEW
        holder.e_titleText.setText(pushData.p_title);
        holder.e_bodyText.setText(pushData.p_description);
        holder.e_titleText.setTypeface(holder.e_titleText.getTypeface(), Typeface.BOLD);

        // Uses the same "null" test as moveDetailPage, so the link icon shows only on rows that
        // can open a page.
        holder.isURLContain.setVisibility(pushData.p_url.contains("null") ? View.INVISIBLE : View.VISIBLE);

        // Expansion state lives on the stored item, not the holder, so a recycled holder shows the
        // state of the item it is now bound to.
        boolean isExpanded = pushHistories.get(position).isExpand();
        holder.e_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Hides the activity's progress bar each time the RecyclerView asks for the count, which
        // requires m_progress_history to be set before the adapter is attached.
        m_context.m_progress_history.setVisibility(View.GONE);
        return pushHistories.size();
    }

    public class PushHistoryVH extends RecyclerView.ViewHolder {
        TextView m_titleText, m_bodyText, m_dateTextView;
        ImageView m_imageView;
        RelativeLayout m_view;

        // EXPAND VIEW
        TextView e_titleText, e_bodyText;
        LinearLayout e_view;
        ImageView isURLContain;

        public PushHistoryVH(View itemView){
            super(itemView);
            m_titleText = (TextView) itemView.findViewById(R.id.push_txt1);
            m_bodyText = (TextView) itemView.findViewById(R.id.push_txt2);
            m_dateTextView = (TextView) itemView.findViewById(R.id.push_txt3);
            m_imageView = (ImageView) itemView.findViewById(R.id.push_img);

            // EXPAND VIEW
            e_titleText = (TextView) itemView.findViewById(R.id.push_child_txt1);
            e_bodyText = (TextView) itemView.findViewById(R.id.push_child_txt2);
            isURLContain = (ImageView) itemView.findViewById(R.id.url_contain);
            m_view = (RelativeLayout) itemView.findViewById(R.id.push_history_listView);
            e_view = (LinearLayout) itemView.findViewById(R.id.push_history_expandView);

            // Tapping the summary first collapses the row in prePosition when it is another
            // still-existing expanded row, then toggles this one. Example: with row 2 expanded,
            // tapping row 5 collapses 2, expands 5 and sets prePosition to 5; tapping row 5 again
            // skips the first step and collapses it.
            m_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the previously expanded row may have been removed since
                    if(prePosition != -1 && prePosition != getAdapterPosition() && prePosition < pushHistories.size()){
                        if(pushHistories.get(prePosition).isExpand()) {
                            pushHistories.get(prePosition).setExpand(false);
                            notifyItemChanged(prePosition);
                        }
                    }
                    PushHistoryStorage model = pushHistories.get(getAdapterPosition());
                    model.setExpand(!model.isExpand());

                    if(model.isExpand())
                        prePosition = getAdapterPosition();
                    notifyItemChanged(getAdapterPosition());
                }
            });
            e_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p_position = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer tied
                    // to an adapter position.
                    if(p_position != -1){
                        m_context.moveDetailPage(p_position);
                    }
                }
            });
            // A long press hands the position to delItem for confirmation; returning false leaves
            // the event unconsumed.
            m_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int p_position = getAdapterPosition();
                    if(p_position != -1){
                        m_context.delItem(p_position);
                    }
                    return false;
                }
            });
        }

    }

}
