/*
 * Shows each item's toString() in a text row and marks one row with a hook icon. buildViewHolder
 * finds the text and icon views once. On every bind, buildItem sets the text and uses the isFirst
 * flag, which is shared across all binds of this adapter, to decide on the icon.
 */
package com.telnovan.sword.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class DropDownListAdapter extends ListViewItemBuilderAdapter {
    /**
     * Starts true and flips to false after the first index-0 bind.
     */
    private boolean isFirst = true;

    @Override
    public void buildItem(ViewHelper v, View view, Object data, int index) {
        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        viewHolder.content.setText(data.toString());


        // The hook icon is shown once, on the first built item whose index is 0. isFirst is
        // never set back to true.
        if (isFirst && index == 0) {
            isFirst = false;
            viewHolder.ivHook.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.content = (TextView) view.findViewById(R.id.content);
        viewHolder.ivHook = (ImageView) view.findViewById(R.id.hook_icon);
        return viewHolder;
    }


    private class ViewHolder extends ListViewItemHolder {
        private TextView content;

        private ImageView ivHook;
    }
}
