/*
 * Draws system mail rows for SystemInMailActivity and handles taps and deletions on them.
 * getItemViewType picks a text, image or text-and-image layout from which of param and img are
 * set, and bindItemView repeats the same test so each cast matches the holder created for that
 * row. Once six or more rows exist, one extra footer row follows them and shows either a loading
 * view or a no-more-data text, according to footerState. The messages list is the object the
 * caller passes in, so a long-click deletion also removes the row from the caller's list.
 */
package com.lansanix.pie.zzz.message;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ImageUtils;

import java.util.List;

public class SystemInMailAdapter extends RecyclerView.Adapter {
    /**
     * View type for the footer row, kept apart from the 0 to 2 range used by mail rows.
     */
    private final int loadingViewType = 10000;
    private Activity activity;
    private List<MessageInfo> messages;
    private LinearLayoutManager layoutManager;
    // 1: no more data, 2: loading
    private int footerState = 2;
    private LayoutInflater inflater;

    public SystemInMailAdapter(Activity activity, List<MessageInfo> list, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.messages = list;
        this.layoutManager = layoutManager;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Resets the footer to loading and redraws every row; the caller may pass the same list object
     * the adapter already holds, after appending to it.
     */
    public void setMessages(List<MessageInfo> data) {
        footerState = 2;
        this.messages = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the last position, which is the footer whenever six or more rows are shown, so
     * that row switches to the no-more-data text.
     */
    public void setNoMoreData() {
        footerState = 1;
        notifyItemChanged(getItemCount() - 1);
    }

    // 0: text, 1: image, 2: text with image
    @Override
    public int getItemViewType(int position) {
        // Positions past the last message are the footer; a row with both param and img returns 2,
        // one with img only returns 1, and anything else, including both empty, returns 0.
        if (position < messages.size()) {
            MessageInfo message = messages.get(position);
            if (!TextUtils.isEmpty(message.param) && !TextUtils.isEmpty(message.img)) {
                return 2;
            } else if (TextUtils.isEmpty(message.param) && !TextUtils.isEmpty(message.img)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return loadingViewType;
        }
    }

    private String formatTime(long st) {
        // Renders the St timestamp relative to the current time in milliseconds.
        return DateTimeHelper.formatRelativeTime(st, System.currentTimeMillis());
    }

    class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 0:
                // Because the parent passed is null, the layout_ attributes on the XML root are
                // not applied to the inflated row.
                view = inflater.inflate(R.layout.item_systeminmail_txt, null);
                return new TextHolder(view);

            case 1:
                view = inflater.inflate(R.layout.item_systeminmail_pic, null);
                return new ImageHolder(view);

            case 2:
                view = inflater.inflate(R.layout.item_systeminmail_txtpic, null);
                return new TextImageHolder(view);

            case loadingViewType:
                view = inflater.inflate(R.layout.item_friend_add_loading, null);
                return new LoadingHolder(view);

            // Unknown view types fall back to the plain text layout.
            default:
                view = inflater.inflate(R.layout.item_systeminmail_txt, null);
                return new TextHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((BaseHolder) viewHolder, position);
    }

    public void bindItemView(BaseHolder viewHolder, final int position) {
        // The footer sits exactly at messages.size(); footerState 1 shows the empty text, and any
        // other value shows the loading layout.
        if (position == messages.size()) {
            if (footerState == 1) {
                ((LoadingHolder) viewHolder).loadingLayout.setVisibility(View.GONE);
                ((LoadingHolder) viewHolder).emptyText.setVisibility(View.VISIBLE);
            } else {
                ((LoadingHolder) viewHolder).loadingLayout.setVisibility(View.VISIBLE);
                ((LoadingHolder) viewHolder).emptyText.setVisibility(View.GONE);
            }
            return;
        }

        final MessageInfo message = messages.get(position);
        String uri = null;
        if (message == null) {
            return;
        }

        final MessageInfo deleteMessageInfo = message;
        switch (message.showtype) {
            case 0:
            case 1:
                break;
        }
        // The branches use the same param and img tests as getItemViewType, so each cast matches
        // the holder type created for this position.
        if (!TextUtils.isEmpty(message.param) && !TextUtils.isEmpty(message.img)) {
            TextImageHolder holder = (TextImageHolder) viewHolder;

            holder.title.setText(message.title);
            holder.duration.setText(formatTime(message.st));
            holder.description.setText(message.param);
            ImageUtils.displayImageNoDefault(holder.image, HostUrlCache.getHeadPicUrl(message.img));

            // The link prefers paramuri and falls back to imguri; the arrow is shown only when a
            // link exists.
            if (!TextUtils.isEmpty(message.paramuri)) {
                uri = message.paramuri;
            } else if (!TextUtils.isEmpty(message.imguri)) {
                uri = message.imguri;
            }

            // Hides the divider only at the final adapter position. With six or more rows that
            // position is the footer, so every mail row keeps its divider; with 4 rows, position 3
            // hides it.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(uri)) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }

        } else if (TextUtils.isEmpty(message.param) && !TextUtils.isEmpty(message.img)) {
            ImageHolder holder = (ImageHolder) viewHolder;

            holder.title.setText(message.title);
            holder.duration.setText(formatTime(message.st));
            ImageUtils.displayImageNoDefault(holder.image, HostUrlCache.getHeadPicUrl(message.img));
            // Image-only rows link only through imguri.
            uri = message.imguri;

            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(uri)) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }
        } else {
            TextHolder holder = (TextHolder) viewHolder;

            holder.title.setText(message.title);
            holder.duration.setText(formatTime(message.st));
            holder.description.setText(message.param);
            // Text-only rows link through paramuri and have no arrow view to toggle.
            uri = message.paramuri;

            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        // Copies uri into a final local so the click listener can capture it; it is null when no
        // link field is set.
        final String finalUri = uri;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a MailClickHandler and passes it the activity, the message and
                // the chosen link.
                new MailClickHandler().onClick(activity, message, finalUri);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Asks for confirmation; only the listener tied to the delete button removes
                // anything.
                DialogUtils.showDialogWithStyle(activity, activity.getString(R.string.confirm_delete),
                        activity.getString(R.string.cancel), null, activity.getString(R.string.delete), new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                // Deletes the row from the database first, then from the shared
                                // list, then redraws every row so positions and dividers are
                                // recomputed.
                                DatabaseManager.getDaoSession()
                                        .getMessageInfoDao().delete(deleteMessageInfo);
                                messages.remove(deleteMessageInfo);
                                notifyDataSetChanged();
                            }
                        }, false, false, true);
                // Returns true, so the long click is reported as consumed.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds the footer only once six rows are present: 5 rows give 5 items, 6 rows give 7.
        return messages.size() < 6 ? messages.size() : messages.size() + 1;
    }

    /**
     * Holder for text-only rows; unlike the image holders it has no arrow.
     */
    class TextHolder extends BaseHolder {

        public TextView title;
        public TextView duration;
        public TextView description;
        public View divider;

        public TextHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txt_title);
            duration = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txt_duration);
            description = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txt_des);
            divider = itemView.findViewById(R.id.tv_item_systeminmail_txt_line);
        }
    }

    class ImageHolder extends BaseHolder {

        public TextView title;
        public TextView duration;
        public ImageView image;
        public View divider;
        private final View arrow;

        public ImageHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.iv_item_systeminmail_img_arrow);
            title = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_img_title);
            duration = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_img_duration);
            image = (ImageView) itemView.findViewById(R.id.iv_item_systeminmail_img_img);
            divider = itemView.findViewById(R.id.tv_item_systeminmail_img_line);
        }
    }

    class TextImageHolder extends BaseHolder {

        public TextView title;
        public TextView duration;
        public TextView description;
        public ImageView image;
        public View divider;
        private final View arrow;

        public TextImageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txtimg_title);
            duration = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txtimg_duration);
            description = (TextView) itemView.findViewById(R.id.tv_item_systeminmail_txtimg_des);
            image = (ImageView) itemView.findViewById(R.id.iv_item_systeminmail_txtimg_img);
            divider = itemView.findViewById(R.id.tv_item_systeminmail_txtimg_line);
            arrow = itemView.findViewById(R.id.iv_item_systeminmail_txtimg_arrow);
        }
    }

    /**
     * Footer holder with a loading layout and a no-data text; bindItemView shows one of the two
     * and hides the other.
     */
    class LoadingHolder extends BaseHolder {
        public LinearLayout loadingLayout;
        public TextView emptyText;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.include_item_friend_add_loading);
            emptyText = (TextView) itemView.findViewById(R.id.tv_item_friend_add_nodata);
        }
    }
}
