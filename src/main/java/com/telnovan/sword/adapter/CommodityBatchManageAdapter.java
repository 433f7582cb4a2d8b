/*
 * Binds MyCommodity rows for batch management, with the constructor tag choosing the mode. Tag 2
 * shows an add icon, and taps on the left area go to onClickAddIcon. Any other tag shows a
 * selection icon that reflects isSelect, and taps on the left area go to onSelect. Tag 0 also
 * hides the online/offline label. Taps on the row go to onClickItem, and every callback is skipped
 * when the listener is null. Prices and commission that are null are shown as 0.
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
import com.telnovan.util.AnimWidthCompute;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class CommodityBatchManageAdapter extends ListViewItemBuilderAdapter {

    /**
     * Pixel size of the d40 dimension, used as the target width when the selection area expands.
     */
    private int maxWidth;
    private Resources res;
    private Activity activity;
    private OnClickMyCommodityListListener listener;
    private AnimWidthCompute anim;
    private int tag = 0;

    public CommodityBatchManageAdapter(OnClickMyCommodityListListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void buildItem(ViewHelper helper, View convertView, Object data, int position) {
        if (activity == null) {
            activity = helper.getActivity();
            res = activity.getResources();
            anim = new AnimWidthCompute();
            maxWidth = (int) activity.getResources().getDimension(R.dimen.d40);
        }
        final MyCommodity myCommodity = (MyCommodity) data;
        final ViewHolder vh = (ViewHolder) getViewHolder(convertView);
        // The layout's tag marks a row view that has already run the expand animation. A new view
        // animates from 0 to maxWidth and is tagged 1; a recycled view skips the animation.
        if (vh.selectIconLayout.getTag() == null) {
            vh.selectIconLayout.setVisibility(View.VISIBLE);
            AnimWidthCompute.expand(vh.selectIconLayout, 0, maxWidth);
            vh.selectIconLayout.setTag(1);
        }
        // Tag 2 forces the selected state off; any other tag mirrors the item's isSelect flag.
        if (tag == 2) {
            vh.selectIcon.setVisibility(View.GONE);
            vh.addIcon.setVisibility(View.VISIBLE);
            vh.tvAdd.setVisibility(View.VISIBLE);
            vh.selectIconLayout.setSelected(false);
        } else {
            vh.selectIcon.setVisibility(View.VISIBLE);
            vh.addIcon.setVisibility(View.GONE);
            vh.tvAdd.setVisibility(View.GONE);
            vh.selectIconLayout.setSelected(myCommodity.isSelect);
        }

        if (tag == 0) {
            vh.tvIsOnline.setVisibility(View.GONE);
        } else {
            vh.tvIsOnline.setVisibility(View.VISIBLE);
            if (myCommodity.is_online) {
                vh.tvIsOnline.setText(R.string.is_online);
            } else {
                vh.tvIsOnline.setText(R.string.is_offline);
            }
        }

        ImageLoadUtil.setImage(vh.ivCommodityIcon, myCommodity.product_photo, R.drawable.default_commodity);
        vh.tvCommodityName.setText(myCommodity.product_name);
        // A null price is replaced by 0 before formatting, so the string shows 0 instead of the
        // word null; the same is done for the original price and the commission.
        vh.tvPrice.setText(String.format(res.getString(R.string.selling_price), myCommodity.price == null ? 0 : myCommodity.price));
        vh.tvOriginalPrice.setText(String.format(res.getString(R.string.original_price), myCommodity.original_price == null ? 0 : myCommodity.original_price));
        // setFlags replaces the paint's flags with STRIKE_THRU_TEXT_FLAG, drawing the original
        // price struck through.
        vh.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        vh.tvSales.setText(String.format(res.getString(R.string.sales), myCommodity.sold_num));
        vh.tvStock.setText(String.format(res.getString(R.string.stock), myCommodity.stock_num));

        vh.tvCommission.setText(String.format(res.getString(R.string.commission), myCommodity.commission_value == null ? 0 : myCommodity.commission_value));

        // The creation time is converted from STYLE2 to STYLE2 before it is put into the add_time
        // string.
        vh.tvAddTime.setText(String.format(res.getString(R.string.add_time), DateUtil.anyConvert(DateUtil.STYLE2, myCommodity.createtime, DateUtil.STYLE2)));

        // Hidden on every row in this list.
        vh.bottomBtnLayout.setVisibility(View.GONE);

        // Both listeners are set on each bind and capture this row's item, replacing the listeners
        // left on a recycled view.
        vh.selectIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (tag == 2) {
                        listener.onClickAddIcon(myCommodity);
                    } else {
                        listener.onSelect(myCommodity);
                    }
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(myCommodity);
                }
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.ivCommodityIcon = (ImageView) convertView.findViewById(R.id.commodity_icon);
        vh.tvCommodityName = (TextView) convertView.findViewById(R.id.commodity_name);
        vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
        vh.tvOriginalPrice = (TextView) convertView.findViewById(R.id.original_price);
        vh.tvSales = (TextView) convertView.findViewById(R.id.sales);
        vh.tvStock = (TextView) convertView.findViewById(R.id.stock);
        vh.tvCommission = (TextView) convertView.findViewById(R.id.commission);
        vh.tvAddTime = (TextView) convertView.findViewById(R.id.add_time);
        vh.bottomBtnLayout = (LinearLayout) convertView.findViewById(R.id.bottom_btn_layout);
        vh.selectIconLayout = (LinearLayout) convertView.findViewById(R.id.select_icon_layout);
        vh.selectIcon = convertView.findViewById(R.id.select_icon);
        vh.addIcon = convertView.findViewById(R.id.add_icon);
        vh.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
        vh.tvIsOnline = (TextView) convertView.findViewById(R.id.tv_is_online);
        return vh;
    }


    /**
     * Caches the row's views; selectIcon and addIcon are plain Views that are only shown or
     * hidden.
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
        private LinearLayout bottomBtnLayout;
        private LinearLayout selectIconLayout;
        private View selectIcon;
        private View addIcon;
        private TextView tvAdd;
        private TextView tvIsOnline;
    }

    /**
     * Callbacks for a row: onSelect for the selection area outside tag 2, onClickAddIcon for that
     * area with tag 2, and onClickItem for a tap on the row itself.
     */
    public interface OnClickMyCommodityListListener {

        public void onSelect(MyCommodity myCommodity);

        public void onClickItem(MyCommodity myCommodity);

        public void onClickAddIcon(MyCommodity myCommodity);
    }
}
