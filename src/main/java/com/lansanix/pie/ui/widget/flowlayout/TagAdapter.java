package com.lansanix.pie.ui.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands TagFlowLayout one view per item and keeps which positions are selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions selected (the others not) and shows it on the attached layout. */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) selected.add(position);
        if (layout != null) layout.showSelection();
    }
}
