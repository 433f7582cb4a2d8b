/*
 * Binds Coupon rows for joined promotions. Format strings and two string arrays are loaded from
 * resources on the first bind and reused after that. Each row shows the title, date range, status
 * text, received count, used count and total amount. cou_status chooses the status colour, the
 * online/offline label and which of the online and spread buttons are enabled. Taps on detail,
 * online and spread pass the row's Coupon to the listener, which may be null.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.util.Utils;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class PromotionJoinedListAdapter extends ListViewItemBuilderAdapter {
    /**
     * These format strings and arrays stay null until the first buildItem call fills them.
     */
    private String dateFormat;
    private String receiveCountFormat;
    private String totalAmountFormat;
    private String usedCountFormat;
    private String[] strOnOffline;
    private String[] strCouStatus;

    private Activity activity;
    private Resources res;

    private OnClickPJListBtnListener listener;

    /**
     * Interface to listen when user click which item.
     */
    public interface OnClickPJListBtnListener{
        public void onClickDetail(Coupon coupon);
        public void onClickOnline(Coupon coupon);
        public void onClickSpread(Coupon coupon);
    }

    /**
     * Mine promotion listview item adapter.
     */
    public PromotionJoinedListAdapter(OnClickPJListBtnListener listener){
        this.listener = listener;
    }

    @Override public void buildItem(ViewHelper helper, View view, Object data, int position) {
        if (activity == null){
            activity = helper.getActivity();
            res = activity.getResources();
            dateFormat = res.getString(R.string.coupon_date);
            receiveCountFormat = res.getString(R.string.receive_count);
            totalAmountFormat = res.getString(R.string.total_amount);
            usedCountFormat = res.getString(R.string.used_count);
            // strCouStatus is indexed by cou_status, so it needs an entry for every status value.
            // strOnOffline is read only at indexes 0 and 1.
            strCouStatus = res.getStringArray(R.array.coupon_status);
            strOnOffline = res.getStringArray(R.array.on_offline);
        }

        final Coupon coupon = (Coupon)data;
        ViewHolder holder = (ViewHolder)getViewHolder(view);

        // Only row 0 hides the zone view; each other row sets it visible again, since views are
        // reused.
        if (position == 0){ // The first item hides the zone.
            holder.zone.setVisibility(View.GONE);
        } else {
            holder.zone.setVisibility(View.VISIBLE);
        }

        holder.couponTitle.setText(coupon.coupon_title == null ? "" : coupon.coupon_title);
        holder.couponDate.setText(String.format(dateFormat, coupon.begin_date, coupon.end_date));
        // A cou_status outside the array's bounds throws ArrayIndexOutOfBoundsException here.
        holder.couStatus.setText(strCouStatus[coupon.cou_status]); // Show the CouStatus by its value.

        // With receive_count 3 and use_num_per_shop 10, "3/10" goes to the format. The two
        // changeColor calls then target "3/" in red and "/" in grey.
        if(coupon.use_num_per_shop > 0) {
            String receiveCountStr = coupon.receive_count + "/" + coupon.use_num_per_shop;
            holder.receiveCount.setText(String.format(receiveCountFormat, receiveCountStr));
            // Color the received count and the slash differently.
            Utils.changeColor(holder.receiveCount, coupon.receive_count + "/", R.color.c_ff5656);
            Utils.changeColor(holder.receiveCount, "/", R.color.c_878787);
        } else {
            // When the per-shop limit is 0 or less, only the count is shown, for example "3", and
            // it is coloured red.
            String receiveCountStr = coupon.receive_count + "";
            holder.receiveCount.setText(String.format(receiveCountFormat, receiveCountStr));
            // Color the received count.
            Utils.changeColor(holder.receiveCount, coupon.receive_count + "", R.color.c_ff5656);
        }

        holder.usedCount.setText(String.format(usedCountFormat, coupon.used_count));
        holder.totalAmount.setText(String.format(totalAmountFormat, coupon.total_amount));

        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onClickDetail(coupon);
                }
            }
        });

        // Status 1 uses label [1] with both buttons disabled. Status 2 uses label [0] with only
        // online enabled. Status 3 uses label [0] with only spread enabled. Status 4 uses label
        // [1] with both enabled. Any other value matches no case, so colour, label and enabled
        // states keep what the reused view had.
        switch (coupon.cou_status){
            case 1 :
                holder.couStatus.setTextColor(res.getColor(R.color.c_d5d5d5));
                holder.isOnline.setText(strOnOffline[1]);
                holder.isOnline.setEnabled(false);
                holder.spread.setEnabled(false);
                break;
            case 2 :
                holder.couStatus.setTextColor(res.getColor(R.color.c_ff5656));
                holder.isOnline.setText(strOnOffline[0]);
                holder.isOnline.setEnabled(true);
                holder.spread.setEnabled(false);
                break;
            case 3 :
                holder.couStatus.setTextColor(res.getColor(R.color.c_3f3f3f));
                holder.isOnline.setText(strOnOffline[0]);
                holder.isOnline.setEnabled(false);
                holder.spread.setEnabled(true);
                break;
            case 4 :
                holder.couStatus.setTextColor(res.getColor(R.color.c_6ed47f));
                holder.isOnline.setText(strOnOffline[1]);
                holder.isOnline.setEnabled(true);
                holder.spread.setEnabled(true);
                break;
        }

        // The listener is attached even when the button is disabled above, because a disabled view
        // does not deliver clicks.
        holder.isOnline.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOnline(coupon);
                }
            }
        });

        holder.spread.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onClickSpread(coupon);
                }
            }
        });
    }

    /**
     * Looks up each child view of a row once and stores it for buildItem, which gets it back
     * through getViewHolder.
     */
    @Override public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.couponTitle = (TextView)view.findViewById(R.id.coupon_title);
        holder.couponDate = (TextView)view.findViewById(R.id.coupon_date);
        holder.couStatus = (TextView)view.findViewById(R.id.cou_status);
        holder.receiveCount = (TextView)view.findViewById(R.id.receive_count);
        holder.usedCount = (TextView)view.findViewById(R.id.used_count);
        holder.totalAmount = (TextView)view.findViewById(R.id.total_amount);
        holder.detail = (TextView)view.findViewById(R.id.detail);
        holder.isOnline = (TextView)view.findViewById(R.id.is_online);
        holder.spread = (TextView)view.findViewById(R.id.spread);
        // zone is stored as a plain View, since only its visibility is changed.
        holder.zone = view.findViewById(R.id.zone);
        return holder;
    }

    private class ViewHolder extends ListViewItemHolder {
        public TextView couponTitle;
        public TextView couponDate;
        public TextView couStatus;
        public TextView receiveCount;
        public TextView usedCount;
        public TextView totalAmount;
        public TextView detail;
        public TextView isOnline;
        public TextView spread;
        public View zone;
    }
}
