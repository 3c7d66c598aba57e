// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): IExpandable, written from
// this app's callers because no registry here serves the library.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row whose sub items are inserted below it by BaseMultiItemQuickAdapter.expand and removed by
 * collapse.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
