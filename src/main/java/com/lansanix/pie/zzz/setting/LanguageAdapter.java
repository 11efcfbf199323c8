/*
 * Lists languages from two parallel resource arrays, names and integer codes matched by index,
 * with a radio button on each row. Only one row is checked at a time: the adapter remembers the
 * checked position and the holder showing it. A click unchecks that holder, checks the tapped one
 * and passes the row's code to the listener. With the select flag set, the first bound row whose
 * code equals the app's language code becomes the initial choice, and setLayoutMode switches
 * between the two layouts and rebinds every row.
 */
package com.lansanix.pie.zzz.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;

public class LanguageAdapter extends RecyclerView.Adapter {

    private boolean checkSelected = false;

    private Activity activity;

    // 101: default layout, 102: select layout with indented items
    private int layoutMode = 101;

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public TextView nameText;

        public View selectView;

        public RadioButton radioButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.nameText = (TextView) itemView.findViewById(R.id.text_select_language_language);
            this.selectView = itemView.findViewById(R.id.select_language_view);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.radio_select_language_language);
        }

        public void setChecked(boolean checked) {
            radioButton.setChecked(checked);
        }
    }

    private String[] languageNames;

    private int[] languageCodes;

    public interface OnLanguageSelectedListener {
        void onSelected(int code);
    }

    private OnLanguageSelectedListener listener;

    private LanguageViewHolder selectedHolder;

    /**
     * A value of -1 means nothing is checked, since no position matches it.
     */
    private int selectedPosition = -1;

    public LanguageAdapter(Activity activity, OnLanguageSelectedListener l, boolean select) {
        // If the activity is gone, the arrays stay null, so getItemCount reports zero and no row
        // is ever bound.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.activity = activity;
        checkSelected = select;
        languageNames = this.activity.getResources().getStringArray(R.array.support_language);
        // The code array must be at least as long as the name array, because rows are counted by
        // names and indexed into codes.
        languageCodes = this.activity.getResources().getIntArray(R.array.support_language_code);
        this.listener = l;
    }

    public LanguageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_select_language_item, parent, false));
    }

    /**
     * Values other than 101 and 102 are ignored, and so is the mode already in use, which avoids a
     * needless full rebind.
     */
    public void setLayoutMode(int model) {
        if(model != 102 && model != 101) {
            return;
        }
        if(this.layoutMode == model) {
            return;
        }
        this.layoutMode = model;
        notifyDataSetChanged();
    }

    public void bindItem(final LanguageViewHolder holder, final int position) {
        switch (layoutMode) {
            case 101:
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.black_242323));
                break;
            case 102:
                holder.nameText.setPadding(DensityUtil.dpToPx(30.0F), 0, 0, 0);
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.black_242323));
                holder.selectView.setPadding(DensityUtil.dpToPx(30.0F), 0, 0, 0);
                break;
        }
        holder.nameText.setText(languageNames[position]);

        // The selected flag is cleared on the first row matching the app language. Later rebinds
        // then show the remembered selected position, so the app language no longer overrides a
        // user's pick.
        if(checkSelected) {
            if(PiE.Companion.getLangCode() == languageCodes[position]) {
                checkSelected = false;
                selectedPosition = position;
            }
        }
        // Keeping selectedHolder in step with the view that shows the checked row lets a click
        // uncheck it directly, without rebinding.
        if(position == selectedPosition) {
            selectedHolder = holder;
        }
        holder.radioButton.setChecked(position == selectedPosition);

        // The listener is replaced on each bind and captures this bind's holder and position, so a
        // recycled view reports the row it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedHolder != null) {
                    selectedHolder.setChecked(false);
                }
                holder.setChecked(true);
                selectedHolder = holder;
                selectedPosition = position;
                if(listener != null) {
                    listener.onSelected(languageCodes[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languageNames != null ? languageNames.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
