/*
 * Binds groups of interest tags into rows of flow layouts: row 0 lists the user's chosen tags, and
 * later rows list tags that can be picked. Every row works against one shared selectedTags list.
 * convert colours a tag red when its id is in that list, and each tag's click handler adds or
 * removes the tag, up to a limit of 10, then reports through OnTagSelectListener. setNewData keeps
 * tags in step with the adapter's data, and convert uses it to find the last row.
 */
package com.lansanix.pie.zzz.userCenter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.UserTagBean;
import com.lansanix.pie.ui.widget.CustomFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class UserTagAdapter extends BaseQuickAdapter<UserTagBean, BaseViewHolder> {
    /**
     * The selection shared by all rows. If it is empty when row 0 is bound, it becomes the very
     * list row 0 holds as its sub tags, so adding or removing here also changes that row's data.
     */
    ArrayList<UserTagBean> selectedTags = new ArrayList<>();
    List<UserTagBean> tags = new ArrayList<>();

    OnTagSelectListener listener = null;

    /**
     * Created in convert from mContext; convert relies on it being non-null once a row has sub
     * tags.
     */
    LayoutInflater inflater;

    public UserTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserTagBean item) {
        if (inflater == null && this.mContext != null) {
            inflater = LayoutInflater.from(this.mContext);
        }


        // The flag is true on every row except the last, which is found by comparing with the size
        // of tags.
        helper.setGone(R.id.split_line, helper.getAdapterPosition() != tags.size() - 1);

        final List<UserTagBean> datas = item.getSub();

        helper.setText(R.id.tv_tag_title, item.getName());
        // Row 0 alone gets a counter, for example "3/10" for three sub tags, and its tags are
        // always drawn red.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.tv_tag_sel, true);
            if (datas != null) {
                helper.setText(R.id.tv_tag_sel, datas.size() + "/10");
                if (selectedTags.isEmpty()) {
                    // The cast requires row 0's sub list to be an ArrayList; otherwise it throws
                    // ClassCastException.
                    selectedTags = (ArrayList<UserTagBean>) datas;
                }
            } else {
                helper.setText(R.id.tv_tag_sel, "0/10");
            }
        } else {
            helper.setGone(R.id.tv_tag_sel, false);
        }

        CustomFlowLayout cfl = (CustomFlowLayout) helper.getView(R.id.cfl_tag_list);
        // Rows are recycled, so tag views from an earlier bind are removed before this item's tags
        // are added.
        cfl.removeAllViews();

        if (datas == null) {
            return;
        }
        for (final UserTagBean tag : datas) {
            final TextView tagView = (TextView) inflater.inflate(R.layout.custom_flow_layout_text, cfl, false);
            tagView.setText(tag.getName());
            if (helper.getAdapterPosition() != 0) {
                tagView.setBackgroundResource(R.drawable.bg_bubble_gray);
                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_5A5E62));
                // The view's tag records selection, 1 for selected and 0 for not, so the click
                // handler can toggle without searching selectedTags; matching here is by id.
                tagView.setTag(0);

                for (UserTagBean selTag : selectedTags) {
                    if (selTag.getId().equals(tag.getId())) {
                        tagView.setBackgroundResource(R.drawable.bg_bubble_red);
                        tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFF1973));
                        tagView.setTag(1);
                        break;
                    }
                }
            } else {
                tagView.setBackgroundResource(R.drawable.bg_bubble_red);
                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFF1973));
            }

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the check follows the row's current
                    // place.
                    if (helper.getAdapterPosition() != 0) {
                        if ((int) tagView.getTag() == 1) {
                            tagView.setTag(0);
                            tagView.setBackgroundResource(R.drawable.bg_bubble_gray);
                            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_5A5E62));
                            selectedTags.remove(tag);
                        } else {
                            // With 10 tags already selected, a new pick leaves the view grey and
                            // calls onLimitExceeded, and onSelectionChanged still fires below.
                            if (selectedTags.size() < 10) {
                                tagView.setTag(1);
                                tagView.setBackgroundResource(R.drawable.bg_bubble_red);
                                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFF1973));
                                selectedTags.add(tag);
                            } else {
                                if(listener != null){
                                    listener.onLimitExceeded();
                                }
                            }
                        }
                    }else{
                        // A click on a row 0 tag removes it from the selection and leaves the view
                        // unchanged; List.remove matches by UserTagBean.equals.
                        selectedTags.remove(tag);
                    }
                    // Runs on every click, including row 0 removals and picks refused by the
                    // limit.
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
            cfl.addView(tagView);
        }
    }

    public void setListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNewData(List<UserTagBean> data) {
        super.setNewData(data);
        // Stores the same list reference for the last-row check in convert.
        this.tags = data;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public ArrayList<UserTagBean> getSelectedTags() {
        return selectedTags;
    }

    interface OnTagSelectListener {
        /**
         * 兴趣标签不能超过10个
         */
        void onLimitExceeded();

        /**
         * 选择状态发生变化时调用
         */
        void onSelectionChanged();
    }
}
