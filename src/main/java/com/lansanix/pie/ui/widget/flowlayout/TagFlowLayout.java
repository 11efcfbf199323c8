/*
 * Turns each TagAdapter item into a child view and wires taps to the adapter's shared selected
 * set. setAdapter builds the children, and showSelection mirrors that set onto the children's
 * selected flags. The adapter and layout point at each other, so a selection changed from either
 * side redraws here.
 */
package com.lansanix.pie.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter. A tap selects that tag alone (a second tap clears it),
 * shows it through the views' selected state, and tells the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Back link that lets TagAdapter.setSelectedList call showSelection on this layout.
        adapter.layout = this;
        // Clears the previous adapter's views so a new adapter replaces the tags rather than
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-select toggle: with {2} selected, a tap on 2 leaves {} and a tap on 5
                    // leaves {5}.
                    boolean was = TagFlowLayout.this.adapter.selected.contains(position);
                    TagFlowLayout.this.adapter.selected.clear();
                    if (!was) TagFlowLayout.this.adapter.selected.add(position);
                    showSelection();
                    if (listener != null) listener.onTagClick(view, position, TagFlowLayout.this);
                }
            });
            addView(view);
        }
        // Shows any selection the adapter already had before it was attached.
        showSelection();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    void showSelection() {
        // A child's index equals its adapter position, because setAdapter adds the children in
        // item order.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(adapter.selected.contains(i));
    }
}
