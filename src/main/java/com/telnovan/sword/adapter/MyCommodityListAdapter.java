/*
 * Turns each MyCommodity entry into a list row and routes the row's taps back to the caller.
 * buildViewHolder looks up a row's child views once and stores them in a ViewHolder. buildItem
 * then fills them with the photo, name, prices, sales, stock, commission and creation time, and
 * attaches click handlers that pass the row's MyCommodity to the OnClickButtonListener. The tag
 * given to the constructor applies to every row and decides whether the bottom button strip is
 * shown. The Activity and Resources are captured from the first ViewHelper seen, and every later
 * row reuses them.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class MyCommodityListAdapter extends ListViewItemBuilderAdapter {
    /**
     * May be null; each click handler checks it, so with no listener a tap simply does nothing.
     */
    private OnClickButtonListener
            listener; // Interface to listen whether user click the buttons of the item.

    private int tag; // 0 shows the bottom buttons, anything else hides them.

    /**
     * Null until the first buildItem call sets it from the helper, because the constructor gets no
     * context.
     */
    private Activity activity; // Current activity.

    /**
     * Set together with activity and used to fetch every format string for the row texts.
     */
    private Resources res; // Resources of the current activity.

    /**
     * Constructor: build listview adapter, and you can customize your adapter.
     *
     * @param listener Self define listener.
     * @param tag 0 shows the bottom buttons.
     */
    public MyCommodityListAdapter(OnClickButtonListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * Each callback receives the MyCommodity of the row whose control was tapped, captured when
     * that row was last bound.
     */
    public interface OnClickButtonListener {
        /**
         * Click preview button.
         *
         * @param productinfo Commodity.
         */
        public void onClickPreview(MyCommodity productinfo);

        /**
         * Click comment button.
         *
         * @param productinfo Commodity.
         */
        public void onClickComment(MyCommodity productinfo);

        /**
         * Click commodity is_online button.
         *
         * @param productinfo Commodity.
         */
        public void onClickIsOnline(MyCommodity productinfo);

        /**
         * Click share button.
         *
         * @param productinfo Commodity.
         */
        public void onClickShare(MyCommodity productinfo);

        /**
         * Click commodity info.
         */
        public void onClickCommodityInfo(MyCommodity productInfo);
    }

    /**
     * Row views are reused, so every visibility, selected, enabled and listener setting is written
     * on each bind; otherwise a row would keep state from the commodity it showed before.
     */
    @Override
    public void buildItem(ViewHelper helper, final View view, Object data, int position) {
        // Runs once, and the captured Activity then serves all rows, so rows are assumed to belong
        // to a single activity.
        if (activity == null) {
            activity = helper.getActivity();
            res = activity.getResources();
        }

        // The list data must hold MyCommodity objects; any other type fails this cast with a
        // ClassCastException.
        final MyCommodity myCommodity = (MyCommodity) data;
        ViewHolder holder = (ViewHolder) getViewHolder(view);

        // default_commodity is passed as the fallback drawable for the product photo.
        ImageLoadUtil.setImage(
                holder.ivCommodityIcon, myCommodity.product_photo, R.drawable.default_commodity);

        holder.tvCommodityName.setText(myCommodity.product_name);

        // A null price is replaced by 0, so the selling_price format string still receives an
        // argument.
        holder.tvPrice.setText(
                String.format(
                        res.getString(R.string.selling_price),
                        myCommodity.price == null ? 0 : myCommodity.price));
        holder.tvOriginalPrice.setText(
                String.format(
                        res.getString(R.string.original_price),
                        myCommodity.original_price == null ? 0 : myCommodity.original_price));
        // setFlags replaces the paint's whole flag set, so strike-through is added to the flags
        // the paint already has.
        holder
                .tvOriginalPrice
                .getPaint()
                .setFlags(
                        holder.tvOriginalPrice.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG); // Strike-through text

        // sold_num and stock_num go to their format strings unchecked, with no null replacement
        // like the prices get.
        holder.tvSales.setText(String.format(res.getString(R.string.sales), myCommodity.sold_num));
        holder.tvStock.setText(String.format(res.getString(R.string.stock), myCommodity.stock_num));
        holder.tvCommission.setText(
                String.format(
                        res.getString(R.string.commission),
                        myCommodity.commission_value == null ? 0 : myCommodity.commission_value));
        // createtime is passed through DateUtil.anyConvert with STYLE2 as both the input and the
        // output style.
        holder.tvAddTime.setText(
                String.format(
                        res.getString(R.string.add_time),
                        DateUtil.anyConvert(DateUtil.STYLE2, myCommodity.createtime, DateUtil.STYLE2)));

        // Only tag 0 shows the strip; every other value hides it.
        if (tag == 0) {
            holder.bottomBtnLayout.setVisibility(View.VISIBLE); // Show bottom layout.

            // When product_is_online is false, the toggle shows is_offline and is selected and
            // disabled, and preview and share are hidden. The else branch resets all of these,
            // because the view may come from such a row.
            if (!myCommodity.product_is_online) { // Commodity is disabled.
                holder.tvIsOnline.setText(R.string.is_offline);
                holder.tvIsOnline.setSelected(true);
                holder.tvIsOnline.setEnabled(false);
                holder.tvPreview.setVisibility(View.GONE);
                holder.tvShare.setVisibility(View.GONE);
            } else {
                holder.tvPreview.setVisibility(View.VISIBLE);
                holder.tvShare.setVisibility(View.VISIBLE);

                holder.tvIsOnline.setSelected(false);
                holder.tvIsOnline.setEnabled(true);

                // is_online true labels the toggle with the offline string, and false labels it
                // with the online string.
                if (myCommodity.is_online) {
                    holder.tvIsOnline.setText(R.string.offline);
                } else {
                    holder.tvIsOnline.setText(R.string.online);
                }
            }
        } else {
            holder.bottomBtnLayout.setVisibility(View.GONE); // Hide bottom layout.
        }

        // A new listener is created on each bind so it captures this row's commodity; a listener
        // left from an earlier bind would report the wrong item.
        holder.tvPreview.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickPreview(myCommodity);
                        }
                    }
                });

        holder.tvComment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickComment(myCommodity);
                        }
                    }
                });

        holder.tvIsOnline.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickIsOnline(myCommodity);
                        }
                    }
                });

        holder.tvShare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickShare(myCommodity);
                        }
                    }
                });

        // A tap on the info area reaches onClickCommodityInfo whatever the tag, because this
        // layout is not inside the hidden strip's visibility logic.
        holder.commodityInfoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickCommodityInfo(myCommodity);
                        }
                    }
                });
    }

    /**
     * Does each findViewById lookup once per row view. buildItem later gets the holder back
     * through getViewHolder and reads the views from it.
     */
    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.ivCommodityIcon = (ImageView) view.findViewById(R.id.commodity_icon);
        holder.tvCommodityName = (TextView) view.findViewById(R.id.commodity_name);

        holder.tvPrice = (TextView) view.findViewById(R.id.price);
        holder.tvOriginalPrice = (TextView) view.findViewById(R.id.original_price);
        holder.tvSales = (TextView) view.findViewById(R.id.sales);
        holder.tvStock = (TextView) view.findViewById(R.id.stock);
        holder.tvCommission = (TextView) view.findViewById(R.id.commission);
        holder.tvAddTime = (TextView) view.findViewById(R.id.add_time);

        holder.tvPreview = (TextView) view.findViewById(R.id.preview);
        holder.tvComment = (TextView) view.findViewById(R.id.comment);
        holder.tvIsOnline = (TextView) view.findViewById(R.id.is_online);
        holder.tvShare = (TextView) view.findViewById(R.id.share);

        holder.commodityInfoLayout = (LinearLayout) view.findViewById(R.id.commodity_info_layout);
        holder.bottomBtnLayout = (LinearLayout) view.findViewById(R.id.bottom_btn_layout);
        return holder;
    }

    /**
     * Fields are private but reachable from the outer adapter because ViewHolder is an inner
     * class.
     */
    public class ViewHolder extends ListViewItemHolder {
        private ImageView ivCommodityIcon;
        private TextView tvCommodityName;
        private TextView tvPrice;
        private TextView tvOriginalPrice;
        private TextView tvSales;
        private TextView tvStock;
        private TextView tvCommission;
        private TextView tvAddTime;
        private TextView tvPreview;
        private TextView tvComment;
        private TextView tvIsOnline;
        private TextView tvShare;
        private LinearLayout commodityInfoLayout;
        private LinearLayout bottomBtnLayout;
    }
}
