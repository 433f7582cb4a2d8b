/*
 * Contract for filling one row view from its data. It is used by both ListViewBuilder and
 * ListViewHelper, with an optional holder cached per view.
 */
package com.telnovan.view.list;

import android.view.View;

import com.telnovan.view.ViewHelper;

public interface ListViewItemBuilder {

    public void buildItem(ViewHelper helper, View view, Object data, int index);

    public ListViewItemHolder buildViewHolder(View view);

    public int getIdx(View view);

    public ListViewItemHolder getViewHolder(View view);
}
