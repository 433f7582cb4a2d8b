/*
 * Binds Commodity objects into list rows and forwards taps to an OnClickInf given at construction.
 * buildViewHolder looks up the row's image and text views once. On each bind, buildItem fills them
 * with the photo, name, prices, commission and agent count. It also sets up an agent button whose
 * label and background depend on is_agent. Both the row and the agent button report through the
 * same listener, which may be null, in which case taps do nothing.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class CommodityListAdapter extends ListViewItemBuilderAdapter {

    /**
     * Callback for row taps: onClickItem fires for a tap anywhere on the row, and onClickAgent
     * fires for the agent button and also receives the tapped button view.
     */
    public interface OnClickInf {

        public void onClickItem(Commodity commodity);

        public void onClickAgent(Commodity commodity, View view);

    }

    private Activity activity;

    private Resources res;
    /**
     * listener 点击事件监听器
     */
    private OnClickInf listener;

    public CommodityListAdapter(OnClickInf listener) {
        this.listener = listener;
    }

    @Override
    public void buildItem(ViewHelper v, View view, Object data, int index) {
        // The adapter is built without a context, so the Activity and its Resources are taken from
        // the first ViewHelper seen and reused for every later bind.
        if (activity == null) {
            activity = v.getActivity();
            res = activity.getResources();
        }

        final Commodity commodity = (Commodity) data;
        // This cast holds only if getViewHolder returns the holder made by buildViewHolder below.
        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        ImageLoadUtil.setImage(viewHolder.ivCommodityIcon, commodity.product_photo, R.drawable.default_commodity);
        viewHolder.tvCommodityName.setText(commodity.product_name);

        // A null price, original price or commission is formatted as zero instead of passing null
        // into the format string.
        viewHolder.tvPrice.setText(String.format(res.getString(R.string.selling_price), commodity.price == null ? 0 : commodity.price));

        viewHolder.tvOriginalPrice.setText(String.format(res.getString(R.string.original_price),
                commodity.original_price == null ? 0 : commodity.original_price));
        // Draws the original price crossed out; it is set on every bind so every bound row gets
        // the strike.
        viewHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvCommission.setText(String.format(res.getString(R.string.commission),
                commodity.commission_value == null ? 0 : commodity.commission_value));
        viewHolder.tvAgentNum.setText(String.format(res.getString(R.string.agent_num), commodity.agent_num));

        // An is_agent of 0 shows the offer-to-agent label with one selector background; any other
        // value shows the already-agented label with the other selector.
        if (commodity.is_agent == 0) {
            viewHolder.tvAgent.setText(R.string.i_want_to_agent);
            viewHolder.tvAgent.setBackgroundResource(R.drawable.color_d_ff5656_fp_ff9d9d_selector);
        } else {
            viewHolder.tvAgent.setText(R.string.agented);
            viewHolder.tvAgent.setBackgroundResource(R.drawable.color_d_ffa55c_fp_ffd1ab_selector);
        }
        viewHolder.tvAgent.setTag(commodity);
        // New listeners are attached on each bind and replace earlier ones, so a tap reports the
        // commodity captured for this bind, not one the row showed before.
        viewHolder.tvAgent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAgent(commodity, v);
                }
            }
        });
        view.setTag(commodity);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(commodity);
                }
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivCommodityIcon = (ImageView) view.findViewById(R.id.commodity_icon);
        viewHolder.tvCommodityName = (TextView) view.findViewById(R.id.commodity_name);
        viewHolder.tvPrice = (TextView) view.findViewById(R.id.price);
        viewHolder.tvOriginalPrice = (TextView) view.findViewById(R.id.original_price);
        viewHolder.tvCommission = (TextView) view.findViewById(R.id.commission);
        viewHolder.tvAgentNum = (TextView) view.findViewById(R.id.agent_num);
        viewHolder.tvAgent = (TextView) view.findViewById(R.id.agent);
        return viewHolder;
    }

    public class ViewHolder extends ListViewItemHolder {
        private ImageView ivCommodityIcon;

        private TextView tvCommodityName;

        private TextView tvPrice;

        private TextView tvOriginalPrice;

        private TextView tvCommission;

        private TextView tvAgentNum;

        private TextView tvAgent;
    }

}
