/*
 * Binds CustomerInfo objects into list rows. buildViewHolder finds the avatar, text views and a
 * divider once. On each bind, buildItem fills them with the photo, name, phone, joined tags,
 * appointment and shopping counts, and the last consumption time. The detail button opens
 * DataDetailsActivity using the Activity cached from the first bind. Res is also cached there and
 * is needed for the formatted count strings.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.DataDetailsActivity;
import com.telnovan.sword.data.entity.CustomerInfo;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class CustomerItemAdapter extends ListViewItemBuilderAdapter {
    private Activity activity;

    private Resources res;

    @Override
    public void buildItem(ViewHelper v, View view, Object data, int index) {
        // No context is passed in, so the first bind's Activity and Resources are kept. The detail
        // click handler and the string formatting below both depend on them.
        if (activity == null) {
            activity = v.getActivity();
            res = activity.getResources();
        }

        final CustomerInfo customerInfo = (CustomerInfo) data;
        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        ImageLoadUtil.setImage(viewHolder.ivHeadIcon, customerInfo.account_photo, R.drawable.default_user);
        viewHolder.tvCustomerName.setText(customerInfo.remark_account_name);
        viewHolder.tvCustomerPhone.setText(customerInfo.phone);
        // Passes the customer's remark name, phone and photo captured for this bind, replacing any
        // listener set by an earlier bind of the same row.
        viewHolder.tvBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataDetailsActivity.startActivity(activity, customerInfo.remark_account_name, customerInfo.phone, customerInfo.account_photo);
            }
        });
        // Joins tags with single spaces and no trailing space; for example, tags "A" and "B" give
        // "A B". An empty list gives "", and a null list is also cleared to "".
        if (customerInfo.customerTaglist != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < customerInfo.customerTaglist.size(); i++) {
                builder.append(customerInfo.customerTaglist.get(i));
                if (i != customerInfo.customerTaglist.size() - 1) {
                    builder.append(" ");
                }
            }
            viewHolder.tvTag.setText(builder.toString());
        } else {
            viewHolder.tvTag.setText("");
        }
        // The counts are passed as format arguments to the string resources rather than
        // concatenated.
        viewHolder.tvAppointNum.setText(res.getString(R.string.appoint_times, customerInfo.reserve_count));
        viewHolder.tvShopNum.setText(res.getString(R.string.shop_times, customerInfo.shopping_count));
        // Both the time text and the divider get their visibility set in each branch, so a row
        // never keeps the state from a previous bind. A non-empty value keeps only the part before
        // the first space; for example, "x y" shows "x".
        if (TextUtils.isEmpty(customerInfo.lately_consume_time)) {
            viewHolder.tvRecentTime.setVisibility(View.GONE);
            viewHolder.divideLine.setVisibility(View.GONE);
        } else {
            String[] tokens = customerInfo.lately_consume_time.split(" ");
            String str = tokens[0];
            viewHolder.tvRecentTime.setVisibility(View.VISIBLE);
            viewHolder.divideLine.setVisibility(View.VISIBLE);
            viewHolder.tvRecentTime.setText(res.getString(R.string.lately_consumed, str));
        }

    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivHeadIcon = (ImageView) view.findViewById(R.id.iv_head_icon);
        viewHolder.tvCustomerName = (TextView) view.findViewById(R.id.customer_name);
        viewHolder.tvCustomerPhone = (TextView) view.findViewById(R.id.phone_number);
        viewHolder.tvBtnDetail = (TextView) view.findViewById(R.id.contact_customer);
        viewHolder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
        viewHolder.tvAppointNum = (TextView) view.findViewById(R.id.appoint_txt);
        viewHolder.tvShopNum = (TextView) view.findViewById(R.id.shop_times_txt);
        viewHolder.tvRecentTime = (TextView) view.findViewById(R.id.lately_consumed_time);
        viewHolder.divideLine = view.findViewById(R.id.divide_line);
        return viewHolder;
    }

    private class ViewHolder extends ListViewItemHolder {
        private ImageView ivHeadIcon;

        private TextView tvCustomerName;

        private TextView tvCustomerPhone;

        private TextView tvBtnDetail;

        private TextView tvTag;

        private TextView tvAppointNum;

        private TextView tvShopNum;

        private TextView tvRecentTime;

        private View divideLine;
    }
}
