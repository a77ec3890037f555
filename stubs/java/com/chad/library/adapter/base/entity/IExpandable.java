// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable: an item whose sub items the adapter's
// expand/collapse insert into and remove from the list.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
