// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseMultiItemQuickAdapter,
// written from this app's callers because no registry here serves the library.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows pick their layout by MultiItemEntity.getItemType. Rows that are IExpandable
 * can be expanded (their sub items are inserted into the data below them) and collapsed again.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position - getHeaderLayoutCount()).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Shows the sub items of the expandable row at adapter position below it.
     *
     * @return the number of rows inserted, 0 if the row is not expandable or already expanded
     */
    public int expand(int position) {
        IExpandable<?> expandable = getExpandable(position);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        addShownRows(expandable.getSubItems(), rows);
        int index = position - getHeaderLayoutCount();
        mData.addAll(index + 1, rows);
        expandable.setExpanded(true);
        notifyItemChanged(position);
        if (!rows.isEmpty()) {
            notifyItemRangeInserted(position + 1, rows.size());
        }
        return rows.size();
    }

    /**
     * Removes the rows shown below the expanded row at adapter position.
     *
     * @return the number of rows removed, 0 if the row is not expandable or not expanded
     */
    public int collapse(int position) {
        IExpandable<?> expandable = getExpandable(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        addShownRows(expandable.getSubItems(), rows);
        int index = position - getHeaderLayoutCount();
        int end = Math.min(index + 1 + rows.size(), mData.size());
        int count = end - (index + 1);
        mData.subList(index + 1, end).clear();
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    private IExpandable<?> getExpandable(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0 || index >= mData.size()) {
            return null;
        }
        T item = mData.get(index);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    /**
     * Adds the sub items to rows, each followed by its own sub items when it is expanded too,
     * which is the order they stand in the data while shown.
     */
    @SuppressWarnings("unchecked")
    private void addShownRows(List<?> subItems, List<T> rows) {
        if (subItems == null) {
            return;
        }
        for (Object subItem : subItems) {
            rows.add((T) subItem);
            if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                addShownRows(((IExpandable) subItem).getSubItems(), rows);
            }
        }
    }
}
