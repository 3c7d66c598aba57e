// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): MultiItemEntity, written from
// this app's callers because no registry here serves the library.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; the item type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
