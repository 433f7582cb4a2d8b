/*
 * Binds coupon records into recycled list rows and forwards taps on each row's two buttons to a
 * caller-supplied listener. The base adapter calls buildViewHolder once per new row view to look
 * up its child views, then buildItem on each bind with the Coupon for that position. Each bind
 * installs fresh click listeners that capture that bind's Coupon, so a recycled row always reports
 * the coupon it currently shows.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class PromotionRecommendListAdapter extends ListViewItemBuilderAdapter {


    /**
     * May be null; both click handlers check it, so rows still render and taps are simply ignored
     * when no listener was given.
     */
    private OnClickPRListBtnListener listener;
    private Activity activity;

    public PromotionRecommendListAdapter(OnClickPRListBtnListener l) {
        listener = l;
    }

    @Override
    public ListViewItemHolder buildViewHolder(View item) {
        // Runs once per inflated row; the found views are kept in the holder so later binds of the
        // same row view skip the findViewById lookups.
        ViewHolder holder = new ViewHolder();
        holder.couponBannerPhoto = (ImageView) item.findViewById(R.id.coupon_banner_photo);
        holder.couponTitle = (TextView) item.findViewById(R.id.coupon_title);
        holder.couponDate = (TextView) item.findViewById(R.id.coupon_date);
        holder.couponDesc = (TextView) item.findViewById(R.id.coupon_desc);
        holder.useCondition = (TextView) item.findViewById(R.id.use_condition);
        holder.detail = (TextView) item.findViewById(R.id.detail);
        holder.immediatelyApply = (TextView) item.findViewById(R.id.immediately_apply);
        return holder;
    }

    @Override
    public void buildItem(ViewHelper viewHelper, View item, Object data, int dataIdx) {
        // Filled lazily from the first bind's ViewHelper because the constructor receives no
        // Activity.
        if (activity == null) {
            activity = viewHelper.getActivity();
        }
        final Coupon coupon = (Coupon) data;
        ViewHolder holder = (ViewHolder) getViewHolder(item);
        // The grey drawable is passed as the fallback image used while loading or when the banner
        // URL gives none.
        ImageLoadUtil.setImage(holder.couponBannerPhoto, coupon.coupon_banner_photo, R.drawable.c_d5d5d5);
        // A null title becomes an empty string, so a recycled row does not keep the previous
        // coupon's title.
        holder.couponTitle.setText(coupon.coupon_title == null ? "" : coupon.coupon_title);
        // Begin and end are joined by a hyphen; for example, values "A" and "B" display "A-B".
        holder.couponDate.setText(coupon.begin_date + "-" + coupon.end_date);
        holder.couponDesc.setText(coupon.coupon_desc);
        holder.useCondition.setText(coupon.use_condition);
        holder.detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onClickDetail(coupon);
                }
            }
        });
        holder.immediatelyApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onClickApply(arg0, coupon);
                }
            }
        });
    }

    private class ViewHolder extends ListViewItemHolder {

        private ImageView couponBannerPhoto;
        private TextView couponTitle;
        private TextView couponDate;
        private TextView couponDesc;
        private TextView useCondition;
        private TextView detail;
        private TextView immediatelyApply;

    }

    /**
     * Implemented by the screen that hosts the list; onClickApply also gets the tapped view, while
     * onClickDetail gets only the coupon.
     */
    public interface OnClickPRListBtnListener {

        public void onClickDetail(Coupon coupon);

        public void onClickApply(View v, Coupon coupon);


    }
}
