/*
 * Fills service-order rows with the customer's photo, name, service, option, phone, appointment
 * time and notes, and hands taps on the contact button to a CallBack. buildViewHolder caches the
 * child views once per row view; buildItem runs on each bind, casts the data to ServiceOrder, and
 * formats several fields through string resources with placeholders. Activity and Resources are
 * taken from the first bind's ViewHelper and reused after that.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.ServiceOrder;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class ServiceOrderItemAdapter extends ListViewItemBuilderAdapter {

    private Activity activity;
    /**
     * Public so the host can replace it; the contact click handler calls it without a null check,
     * so it must be set before any contact tap.
     */
    public CallBack mCallBack;
    private Resources res;

    public ServiceOrderItemAdapter(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void buildItem(ViewHelper viewHelper, View item, Object data, int dataIdx) {
        // res is filled together with activity, so both become valid only after the first
        // buildItem call.
        if (activity == null) {
            activity = viewHelper.getActivity();
            res = activity.getResources();
        }
        final ServiceOrder o = (ServiceOrder) data;
        final ViewHolder holder = (ViewHolder) getViewHolder(item);
        // The listener captures this bind's order, so a recycled row passes on the phone of the
        // order it currently shows; the raw field is passed, so it may be null or empty.
        holder.tvContactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mCallBack.clickContactButton(o.phone);
            }
        });
        ImageLoadUtil.setImage(holder.ivHeadIcon, o.account_photo, R.drawable.default_head);
        holder.tvCustomerName.setText(o.account_name);
        holder.tvServiceName.setText(o.category_name);
        String option="";
        // Null is replaced by "" before formatting, because a null format argument would be
        // printed as the text "null".
        if(o.option_val_name!=null)
        	option = o.option_val_name;
        String skuName = activity.getString(R.string.sku_name,option);
        // An empty or null option hides the SKU line with GONE, which also removes its space; the
        // visible branch has to restore VISIBLE because a recycled row may have been hidden by an
        // earlier bind.
        if (TextUtils.isEmpty(o.option_val_name)) {
            holder.tvSkuName.setVisibility(View.GONE);
        }
        else {
            holder.tvSkuName.setVisibility(View.VISIBLE);
            holder.tvSkuName.setText(skuName);
        }
        // Same null-to-empty rule as the option, so the contact line shows only its label text
        // when the order has no phone.
        String phone = "";
        if(o.phone!=null)
        	phone=o.phone;
        String contactPhone = activity.getString(R.string.contact_phone, phone);
        holder.tvContactPhoneNumber.setText(contactPhone);
        // The appointment date gets the same guard, and the formatted label is set even when the
        // date is empty.
        String date = "";
        if(o.appoint_date!=null)
        	date=o.appoint_date;
        String appTime = activity.getString(R.string.appoint_time, date);
        holder.tvAppointTime.setText(appTime);
        holder.tvRemark.setText(o.notes);
    }

    @Override
    public ListViewItemHolder buildViewHolder(View item) {
        ViewHolder holder = new ViewHolder();
        holder.ivHeadIcon = (ImageView) item.findViewById(R.id.iv_head_icon);
        holder.tvCustomerName = (TextView) item.findViewById(R.id.tv_customer_name);
        holder.tvContactCustomer = (TextView) item.findViewById(R.id.tvContact_customer);
        holder.tvServiceName = (TextView) item.findViewById(R.id.tvService_name);
        holder.tvSkuName = (TextView) item.findViewById(R.id.tvSku_name);
        holder.tvContactPhoneNumber = (TextView) item.findViewById(R.id.tvContact_phone_number);
        holder.tvAppointTime = (TextView) item.findViewById(R.id.tvAppoint_time);
        holder.tvRemark = (TextView) item.findViewById(R.id.tv_remarks_content);
        return holder;
    }

    private class ViewHolder extends ListViewItemHolder {

        private ImageView ivHeadIcon;
        private TextView tvCustomerName;
        private TextView tvContactCustomer;
        private TextView tvServiceName;
        private TextView tvSkuName;
        private TextView tvContactPhoneNumber;
        private TextView tvAppointTime;
        private TextView tvRemark;
    }

    /**
     * Receives the order's phone field exactly as stored, which may be null or empty.
     */
    public interface CallBack {
        public void clickContactButton(String phoneNumber);
    }
}
