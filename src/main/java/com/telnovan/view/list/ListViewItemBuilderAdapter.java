/*
 * Gives item builders two shared helpers. One reads a row's position from its index tag. The other
 * caches a holder on the view, so buildViewHolder runs once per view as long as it returns a
 * holder. Subclasses still implement buildItem and buildViewHolder.
 */
package com.telnovan.view.list;

import android.view.View;

import com.telnovan.sword.R;

public abstract class ListViewItemBuilderAdapter implements ListViewItemBuilder {
    @Override
    public final int getIdx(View view) {
        return Integer.valueOf(view.getTag(R.id.final_index_key).toString());
    }

    @Override
    public final ListViewItemHolder getViewHolder(View view) {
        ListViewItemHolder mHolder = null;
        Object holder = view.getTag(R.id.final_holder_key);
        if (holder == null) {
            mHolder = buildViewHolder(view);
            view.setTag(R.id.final_holder_key, mHolder);
        } else {
            mHolder = (ListViewItemHolder) holder;
        }
        return mHolder;
    }
}
