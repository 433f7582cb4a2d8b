/*
 * Implements the list item builder contract with no behavior: building an item leaves the layout
 * untouched, the index lookup always returns 0, and both view-holder methods return null.
 */
package com.telnovan.sword.data.entity;

import android.view.View;

import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilder;
import com.telnovan.view.list.ListViewItemHolder;

public class ServiceItemAdapter implements ListViewItemBuilder {
    @Override
    public void buildItem(ViewHelper helper, View layout, Object data, int position) {

    }

    @Override
    public int getIdx(View layout) {
        return 0;
    }

    @Override
    public ListViewItemHolder getViewHolder(View layout) {
        return null;
    }

    @Override
    public ListViewItemHolder buildViewHolder(View layout) {
        return null;
    }
}
