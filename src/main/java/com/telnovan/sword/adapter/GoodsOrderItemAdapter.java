/*
 * Binds GoodsOrder objects into list rows and adds one inflated product view per product in the
 * order. The currentShowing mode passed to the constructor decides which of the logistics button,
 * the change/return panel and the status text are shown. Tapping the buyer's phone opens the
 * dialer. Tapping the logistics button reports the row index through the CallBack, so the caller
 * can look up the order by position.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.GoodsOrder;
import com.telnovan.sword.data.entity.GoodsProduct;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class GoodsOrderItemAdapter extends ListViewItemBuilderAdapter {

    /**
     * order_status values checked only in mode 99 to choose which tip string the change/return
     * panel shows.
     */
    private static final int TIPS_DOING = 96;

    private static final int TIPS_CHANGE_FINISH = 97;

    private static final int TIPS_RETURN_FINISH = 98;

    private Activity activity;

    private Resources res;

    /**
     * Mode read on every bind to set button and panel visibility; it is public, so a change takes
     * effect on rows bound afterwards.
     */
    public int currentShowing;

    /**
     * Receives the list position of the row whose logistics button was tapped.
     */
    public CallBack callBack;

    public interface CallBack {
        public void clickQueryLogistics(int position);
    }

    public GoodsOrderItemAdapter(int currentShowing, CallBack callBack) {
        this.currentShowing = currentShowing;
        this.callBack = callBack;
    }

    @Override
    public void buildItem(ViewHelper v, View view, Object data, final int idx) {
        if (activity == null) {
            activity = v.getActivity();
            res = activity.getResources();
        }

        final GoodsOrder goodsOrder = (GoodsOrder) data;

        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        // Clears product views added by an earlier bind so a row never accumulates products from a
        // previous order.
        viewHolder.productLay.removeAllViews();
        // Everything else in this method runs only when the order has at least one product. With
        // null or empty products, the row's other views are not touched.
        if (goodsOrder.products != null && goodsOrder.products.size() > 0) {
            for (int i = 0; i < goodsOrder.products.size(); i++) {
                GoodsProduct product = goodsOrder.products.get(i);
                // Each product gets a freshly inflated view with no parent; a null product still
                // gets one inflated, but it is skipped and never added.
                View itemView = activity.getLayoutInflater().inflate(R.layout.product_item, null);
                ImageView ivProductPhoto = (ImageView) itemView.findViewById(R.id.iv_product_photo);
                TextView tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
                TextView tvProductCharacteristics = (TextView) itemView.findViewById(R.id.tv_product_characteristics);
                if (product == null) {
                    continue;
                }
                ImageLoadUtil.setImage(ivProductPhoto, product.product_thumb, R.drawable.default_commodity);
                tvProductName.setText(product.product_name);
                // Group names are joined with "、" and prefixed with a fixed label; for example,
                // groups A and B give the label followed by "A、B". If groups is null, the fresh
                // view keeps its layout text.
                if (product.groups != null) {
                    StringBuilder sbGroups = new StringBuilder();
                    for (int j = 0; j < product.groups.size(); j++) {
                        if (j != 0) {
                            sbGroups.append("、");
                        }
                        sbGroups.append(product.groups.get(j).product_group_name);
                    }
                    tvProductCharacteristics.setText("分组：" + sbGroups.toString());
                }
                viewHolder.productLay.addView(itemView);
            }
            viewHolder.tvCustomerName.setText(goodsOrder.account_name);
            viewHolder.tvCustomerPhoneNumber.setText(goodsOrder.phone);
            viewHolder.tvCustomerPhoneNumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call; the new-task flag is set on the intent.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + goodsOrder.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            viewHolder.tvOrderStatus.setText(goodsOrder.status_name);
            viewHolder.tvOrderDetailTime.setText(goodsOrder.createtime);
            viewHolder.tvOrderNumber.setText("订单号：" + goodsOrder.order_sn);

            // Numbers are turned into strings with "" + before being passed as format arguments.
            viewHolder.tvTotalNumAndTotalCost.setText(res.getString(
                    R.string.num_and_cost_txt, "" + goodsOrder.total_num, "" + goodsOrder.pay_amount));
            viewHolder.tvFreightCharge.setText(res.getString(
                    R.string.freight_cost_txt, "" + goodsOrder.shipping_amount));
            viewHolder.tvCommission.setText(res.getString(
                    R.string.commission_num, "" + goodsOrder.commission_value));

            // Reset to visible on every bind because mode 99 hides it, so the last mode applied
            // decides its state.
            viewHolder.tvOrderStatus.setVisibility(View.VISIBLE);

            // Modes 1 and 2 hide both the logistics button and the change/return panel, while 3
            // and 4 show only the logistics button. Mode 99 shows the panel in place of the status
            // text. Any other mode leaves both visibilities unchanged.
            switch (currentShowing) {
                case 1:
                case 2:
                    viewHolder.tvBtnQueryLogistics.setVisibility(View.GONE);
                    viewHolder.vChangeReturnState.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.tvBtnQueryLogistics.setVisibility(View.VISIBLE);
                    viewHolder.vChangeReturnState.setVisibility(View.GONE);
                    break;
                case 4:
                    viewHolder.tvBtnQueryLogistics.setVisibility(View.VISIBLE);
                    viewHolder.vChangeReturnState.setVisibility(View.GONE);
                    break;
                case 99:
                    viewHolder.tvBtnQueryLogistics.setVisibility(View.GONE);
                    viewHolder.vChangeReturnState.setVisibility(View.VISIBLE);
                    viewHolder.tvChangeReturnState.setText(goodsOrder.status_name);
                    viewHolder.tvOrderStatus.setVisibility(View.GONE);
                    // Statuses 96, 97 and 98 each set their own tip; any other status leaves the
                    // tip text as it was.
                    switch (goodsOrder.order_status) {
                        case TIPS_DOING:
                            viewHolder.tvChangeReturnTips.setText(R.string.tips_doing);
                            break;
                        case TIPS_CHANGE_FINISH:
                            viewHolder.tvChangeReturnTips.setText(R.string.tips_change_finish);
                            break;
                        case TIPS_RETURN_FINISH:
                            viewHolder.tvChangeReturnTips.setText(R.string.tips_return_finish);
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Attached in every mode, even when the button is hidden; idx is the position given to
            // this bind.
            viewHolder.tvBtnQueryLogistics.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    callBack.clickQueryLogistics(idx);
                }
            });
        }
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvCustomerName = (TextView) view.findViewById(R.id.tv_buyer_name);
        viewHolder.tvCustomerPhoneNumber = (TextView) view.findViewById(R.id.tv_buyer_phone);
        viewHolder.tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        viewHolder.tvOrderDetailTime = (TextView) view.findViewById(R.id.tv_order_time);
        viewHolder.tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_num);
        viewHolder.tvTotalNumAndTotalCost = (TextView) view.findViewById(R.id.tv_num_and_cost);
        viewHolder.tvFreightCharge = (TextView) view.findViewById(R.id.tv_freight_cost);
        viewHolder.tvCommission = (TextView) view.findViewById(R.id.tv_commission);
        // These two are typed as plain View, so no cast is needed.
        viewHolder.tvBtnQueryLogistics = view.findViewById(R.id.query_logistics);
        viewHolder.vChangeReturnState = view.findViewById(R.id.change_return_state);
        viewHolder.tvChangeReturnState = (TextView) view.findViewById(R.id.tv_change_return_state);
        viewHolder.tvChangeReturnTips = (TextView) view.findViewById(R.id.tv_change_return_tips);
        viewHolder.productLay = (LinearLayout) view.findViewById(R.id.product_lay);
        return viewHolder;
    }

    private class ViewHolder extends ListViewItemHolder {

        private TextView tvCustomerName;

        private TextView tvCustomerPhoneNumber;

        private TextView tvOrderStatus;

        private TextView tvOrderDetailTime;

        private TextView tvOrderNumber;

        private TextView tvTotalNumAndTotalCost;

        private TextView tvFreightCharge;

        private TextView tvCommission;

        private TextView tvChangeReturnState;

        public TextView tvChangeReturnTips;

        private View tvBtnQueryLogistics;

        private View vChangeReturnState;

        public LinearLayout productLay;

    }
}
