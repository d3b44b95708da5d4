/*
 * Binds a list of UserBadgeStorage records into badge rows inside NewMainMenuFragment, each
 * showing a name and an image loaded with Glide. onCreateViewHolder inflates a row and the holder
 * wires a tap handler that opens SubpageLayoutActivity on the user's badge page; onBindViewHolder
 * then fills a possibly recycled row for a position. The list is kept by reference, so a caller
 * that changes it must notify the adapter itself.
 */
package com.milenex.smarthologram.main.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.storage.UserBadgeStorage;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.SubpageLayoutActivity;

import java.util.ArrayList;

public class UserBadgeAdapter extends RecyclerView.Adapter<UserBadgeAdapter.UserBadgeListVH> {
    /**
     * Glide is started with this fragment, so image loads follow the fragment's lifecycle; its
     * mContext field is used for preferences and for starting activities.
     */
    NewMainMenuFragment m_context;
    ArrayList<UserBadgeStorage> userBadgeList;

    public UserBadgeAdapter(NewMainMenuFragment p_context, ArrayList<UserBadgeStorage> userBadgeList){
        this.m_context = p_context;
        this.userBadgeList = userBadgeList;
    }

    @NonNull
    @Override
    public UserBadgeAdapter.UserBadgeListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_badge_row1, parent, false);

        return new UserBadgeAdapter.UserBadgeListVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserBadgeAdapter.UserBadgeListVH holder, int position) {
        UserBadgeStorage userBadgeData = userBadgeList.get(position);

        // The drawable is set only when loading finishes. The holder's earlier load is cancelled
        // and its image cleared before then.
        if (holder.m_target != null) {
            Glide.with(m_context).clear(holder.m_target);
        }
        holder.m_imageView.setImageDrawable(null);
        // The target is stored in the holder so the next bind of this row can clear it; otherwise
        // a slow load for an old position could overwrite the image of the new one.
        holder.m_target = Glide.with(m_context)
                .load(userBadgeData.badge_img)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.m_imageView.setImageDrawable(resource);
                    }
                });
        // The name is set at once, while the image appears only when its load completes.
        holder.m_textView.setText(userBadgeData.badge_name);
    }

    @Override
    public int getItemCount() {
        return userBadgeList.size();
    }

    public class UserBadgeListVH extends RecyclerView.ViewHolder {
        /**
         * Base address for the badge page, joined with the path and query in the click handler.
         */
        String url = "https://www.app-service.example";
        ImageView m_imageView;
        TextView m_textView;
        ConstraintLayout m_Container;
        SimpleTarget<Drawable> m_target;

        public UserBadgeListVH(@NonNull View itemView) {
            super(itemView);

            m_imageView = itemView.findViewById(R.id.badge_img);
            m_textView = itemView.findViewById(R.id.badge_txt);
            m_Container = itemView.findViewById(R.id.userBadgeCon);
            // user_no is read once when the holder is created, not on each bind, so a recycled
            // holder keeps the number that was stored at creation time.
            String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context.mContext, "user_master_no");

            m_Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context.mContext, SubpageLayoutActivity.class);
                    // Every row opens the same page and the position is ignored; with a stored
                    // user_master_no of 123 the query ends in user_no=123, with lang fixed to ko
                    // and login_flag to 1.
                    String badgeUrl = url + "/userbadge.acc?&go_url=null&lang=ko&login_flag=1&user_no=" + user_no;
                    intent.putExtra("url", badgeUrl);
                    m_context.mContext.startActivity(intent);
                }
            });
        }
    }

}
