/*
 * Shows one row per Group with its name, and hides the divider line on the first row so that
 * dividers appear only between rows.
 */
package com.telnovan.sword.adapter;

import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class CommodityBatchGroupListAdapter extends ListViewItemBuilderAdapter {

    @Override
    public void buildItem(ViewHelper helper, View convertView, Object data, int position) {
        final Group group = (Group) data;
        final ViewHolder vh = (ViewHolder) getViewHolder(convertView);
        vh.tvGroupName.setText(group.product_group_name);

        // Both branches set visibility, because a recycled view that once held row 0 would
        // otherwise keep its divider hidden.
        if (position == 0) {
            vh.line.setVisibility(View.GONE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ListViewItemHolder buildViewHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.tvGroupName = (TextView) convertView.findViewById(R.id.group_name);
        vh.line = convertView.findViewById(R.id.line);
        return vh;
    }

    private class ViewHolder extends ListViewItemHolder {
        private TextView tvGroupName;
        private View line;
    }
}
