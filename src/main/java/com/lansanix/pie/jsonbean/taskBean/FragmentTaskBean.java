/*
 * Wraps a list of EachTaskBean under an item type so that a multi-type list adapter from
 * BaseRecyclerViewAdapterHelper can choose a row layout through getItemType. The constants give
 * the section kinds: three task groups, 1 to 3, and a BLANK row, 4.
 */
package com.lansanix.pie.jsonbean.taskBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FragmentTaskBean implements MultiItemEntity {
    private int itemType = 4;
    private List<EachTaskBean> taskBeans;
    public final static int NEWBIE_TASK = 1;
    public final static int GOLD_COIN_TASK = 2;
    public final static int PRIVILEGE_TASK = 3;
    public final static int BLANK = 4;

    /**
     * Used for rows that carry no tasks, such as BLANK; taskBeans stays null, so callers must
     * check it before iterating.
     */
    public FragmentTaskBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show up in this row.
     */
    public FragmentTaskBean(int itemType, List<EachTaskBean> taskBeans) {
        this.itemType = itemType;
        this.taskBeans = taskBeans;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<EachTaskBean> getTaskBeans() {
        return taskBeans;
    }

    public void setTaskBeans(List<EachTaskBean> taskBeans) {
        this.taskBeans = taskBeans;
    }
}
