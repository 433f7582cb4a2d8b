/*
 * Binds PriaseRecord rows showing the praiser's head photo, name, praise time and product photo. A
 * record with a phone shows the number and a view-info button. A record without one shows only an
 * add-to-customer-list button. Taps on those two buttons report the row index, taken from getIdx
 * for the row view, to the delegate, which may be null. The Activity and Resources come from the
 * first ViewHelper and are reused for all rows.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.PriaseRecord;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class PraiseRecordListAdapter extends ListViewItemBuilderAdapter {

    /**
     * May be null; both click handlers check it before calling.
     */
    private PraiseRecordListAdapterDelegate delegate;
    private Activity activity;
    private Resources res;

    public PraiseRecordListAdapter(PraiseRecordListAdapterDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void buildItem(ViewHelper helper, final View item, Object data, int position) {

        // Captured once from the first bound row, because the constructor receives only the
        // delegate.
        if (activity == null) {
            activity = helper.getActivity();
            res = activity.getResources();
        }

        PriaseRecord priaseRecord = (PriaseRecord) data;
        ViewHolder holder = (ViewHolder) getViewHolder(item);

        ImageLoadUtil.setImage(holder.ivHead, priaseRecord.account_photo, R.drawable.default_head);
        holder.tvName.setText(priaseRecord.account_name);
        // The label and createtime are joined by plain string concatenation, so a null createtime
        // shows as "null".
        holder.tvPraiseTime.setText(res.getText(R.string.praise_time) + priaseRecord.createtime);
        ImageLoadUtil.setImage(holder.ivPhoto, priaseRecord.main_photo, R.drawable.default_commodity);

        // Without a phone number only the add-to-customer-list button is shown
        if (TextUtils.isEmpty(priaseRecord.phone)) {
            // INVISIBLE rather than GONE keeps the hidden buttons' space, so the row layout does
            // not shift between the two cases.
            holder.tvContactPhone.setVisibility(View.INVISIBLE);
            holder.tvViewInfo.setVisibility(View.INVISIBLE);
            holder.tvAddToCustomerList.setVisibility(View.VISIBLE);
        } else {
            holder.tvContactPhone.setText(res.getText(R.string.contact_phonenumber) + priaseRecord.phone);
            holder.tvContactPhone.setVisibility(View.VISIBLE);
            holder.tvViewInfo.setVisibility(View.VISIBLE);
            holder.tvAddToCustomerList.setVisibility(View.INVISIBLE);
        }

        // The click handlers below do not read this tag; they identify the row through
        // getIdx(item) instead.
        holder.tvViewInfo.setTag(data);
        holder.tvViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The index is looked up from the row view when the tap happens, not captured
                    // as position at bind time.
                    delegate.onClickViewInfo(getIdx(item));
                }
            }
        });

        holder.tvAddToCustomerList.setTag(data);
        holder.tvAddToCustomerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickAddToCustomerList(getIdx(item));
                }
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {

        ViewHolder holder = new ViewHolder();

        holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvViewInfo = (TextView) view.findViewById(R.id.tv_view_info);
        holder.tvContactPhone = (TextView) view.findViewById(R.id.tv_contact_phone);
        holder.tvPraiseTime = (TextView) view.findViewById(R.id.tv_praise_time);
        holder.tvAddToCustomerList = (TextView) view.findViewById(R.id.tv_add_customer_list);
        holder.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        return holder;
    }

    public class ViewHolder extends ListViewItemHolder{

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvViewInfo;
        private TextView tvContactPhone;
        private TextView tvPraiseTime;
        private TextView tvAddToCustomerList;
        private ImageView ivPhoto;

    }

    /**
     * Both callbacks receive the row index from getIdx, not the record itself.
     */
    public interface PraiseRecordListAdapterDelegate{

        void onClickViewInfo(int pos);

        void onClickAddToCustomerList(int pos);

    }
}
