/*
 * Binds ConsumedRecord objects into list rows. buildViewHolder finds five text views in the row
 * once. On each bind, buildItem writes the record's product name, SKU name, operation time and
 * price into them.
 */
package com.telnovan.sword.adapter;

import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.ConsumedRecord;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class ConsumedItemAdapter extends ListViewItemBuilderAdapter {

    @Override
    public void buildItem(ViewHelper v, View view, Object data, int index) {
        final ConsumedRecord record = (ConsumedRecord) data;
        // getViewHolder must return the ViewHolder created by buildViewHolder, otherwise this cast
        // fails.
        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        viewHolder.tvProductName.setText(record.product_name);
        viewHolder.tvSkuName.setText(record.sku_name);
        viewHolder.tvTime.setText(record.operate_time);
        // Concatenation with an empty string converts price to its string form before it is passed
        // to setText.
        viewHolder.tvMoney.setText(record.price + "");
        viewHolder.tvBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvProductName = (TextView) view.findViewById(R.id.consumed_item_txt);
        viewHolder.tvSkuName = (TextView) view.findViewById(R.id.concrete_sku);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.time_txt);
        viewHolder.tvMoney = (TextView) view.findViewById(R.id.price);
        viewHolder.tvBtnDetail = (TextView) view.findViewById(R.id.detail);
        return viewHolder;
    }

    private class ViewHolder extends ListViewItemHolder {
        private TextView tvProductName;
        private TextView tvSkuName;
        private TextView tvTime;
        private TextView tvMoney;
        private TextView tvBtnDetail;
    }
}
