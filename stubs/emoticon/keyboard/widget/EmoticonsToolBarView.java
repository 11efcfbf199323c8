// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the bar under the pages with one button (item_toolbtn) per page set, showing the set's icon; a
// click jumps to that set and the current set's button is highlighted.
package emoticon.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.res.ResourceIds;

import emoticon.keyboard.data.EmoticonPageSetEntity;
import emoticon.keyboard.utils.image.ImageSource;

import java.util.List;

public class EmoticonsToolBarView extends RelativeLayout {
    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(EmoticonPageSetEntity pageSetEntity);
    }

    private final LinearLayout toolLayout;
    private OnToolBarItemClickListener listener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.Layout.view_emoticonstoolbar, this);
        toolLayout = (LinearLayout) findViewById(ResourceIds.Id.ly_tool);
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.listener = listener;
    }

    public void setPageSets(List<EmoticonPageSetEntity> pageSets) {
        toolLayout.removeAllViews();
        for (final EmoticonPageSetEntity set : pageSets) {
            View button = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.item_toolbtn, toolLayout, false);
            ((ImageView) button.findViewById(ResourceIds.Id.iv_icon)).setImageDrawable(ImageSource.getDrawable(getContext(), set.getIconUri()));
            button.setTag(ResourceIds.Id.id_tag_pageset, set);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onToolBarItemClick(set);
                }
            });
            toolLayout.addView(button);
        }
    }

    public void setSelected(EmoticonPageSetEntity pageSet) {
        for (int i = 0; i < toolLayout.getChildCount(); i++) {
            View button = toolLayout.getChildAt(i);
            button.setBackgroundColor(getResources().getColor(button.getTag(ResourceIds.Id.id_tag_pageset) == pageSet
                    ? ResourceIds.Color2.toolbar_btn_select : ResourceIds.Color2.toolbar_btn_nomal));
        }
    }
}
