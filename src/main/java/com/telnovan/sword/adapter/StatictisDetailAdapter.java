/*
 * Binds statistic entries into rows showing a day label, a date and an amount. The Activity comes
 * from the constructor, or from the first bind's ViewHelper if the constructor received null.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.StatisticDataItem;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class StatictisDetailAdapter extends ListViewItemBuilderAdapter{

    private Activity activity;
    
    public StatictisDetailAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public void buildItem(ViewHelper viewHelper, View item, Object data, int dataIdx) {
        if(activity==null){
            activity = viewHelper.getActivity();
        }
        ViewHolder holder = (ViewHolder)getViewHolder(item);
        StatisticDataItem d = (StatisticDataItem) data;
        // An empty day name hides the label with INVISIBLE rather than GONE, so the label keeps
        // its layout space and the date and amount stay in the same place; the "yesterday" text is
        // set but is not seen.
        if (TextUtils.isEmpty(d.datename)) {
            holder.tvDay.setVisibility(View.INVISIBLE);
            holder.tvDay.setText(R.string.yesterday);
        }else {
            holder.tvDay.setVisibility(View.VISIBLE);
            holder.tvDay.setText(d.datename);
        }
        // Date and amount are shown exactly as given, with no formatting.
        holder.tvDate.setText(d.createdate);
        holder.tvData.setText(d.amount);
    }

    @Override
    public ListViewItemHolder buildViewHolder(View item) {
        ViewHolder holder = new ViewHolder();
        holder.tvDay=(TextView) item.findViewById(R.id.tv_day);
        holder.tvDate=(TextView) item.findViewById(R.id.tv_date);
        holder.tvData=(TextView) item.findViewById(R.id.tv_data);
        return holder;
    }
    private class ViewHolder extends ListViewItemHolder{
        private TextView tvDay;
        private TextView tvDate;
        private TextView tvData;
    }

}
