// Replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not served), written from the callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
