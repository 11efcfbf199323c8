/*
 * Lists the sources from which friends can be brought in, each entry giving an icon, a name, a
 * type and an Activity class. When the network is up, tapping a row starts that Activity and
 * passes the entry's type as the "type" extra.
 */
package com.lansanix.pie.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.LeadinginFriendsEntry;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;

import java.util.List;

public class LeadingInFriendsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null.
     */
    private List<LeadinginFriendsEntry> entries;

    public LeadingInFriendsAdapter(Context context, List<LeadinginFriendsEntry> data) {
        super();
        this.context = context;
        this.entries = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int postion) {
        LeadingInViewHolder leadingInViewHolder = (LeadingInViewHolder) viewholder;
        bindItemViewHolder(leadingInViewHolder, postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vggroup, int viewType) {
        return createItemViewHolder(vggroup, viewType);
    }

    public LeadingInViewHolder createItemViewHolder(ViewGroup vggroup, int viewType) {
        View view = inflater.inflate(R.layout.item_friend_leadingin, vggroup, false);
        return new LeadingInViewHolder(view);
    }

    public void bindItemViewHolder(LeadingInViewHolder viewholder, int pointId) {
        // type and the target class are read here and captured, so the listener uses the values of
        // the entry bound to this holder at this moment.
        final LeadinginFriendsEntry entry = entries.get(pointId);
        viewholder.icon.setImageResource(entry.getImageResource());
        viewholder.nameText.setText(entry.getName());

        final int type = entry.getType();
        final Class targetClass = entry.getIntentClass();
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline taps only show a toast and start nothing.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_not_available);
                    return;
                }

                // The started screen reads which source was chosen from the int extra named
                // "type".
                Intent intent = new Intent();
                intent.setClass(context, targetClass);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Static because it needs nothing from the adapter; it only caches the icon and name views of
     * one row.
     */
    static class LeadingInViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        public LeadingInViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }

}
