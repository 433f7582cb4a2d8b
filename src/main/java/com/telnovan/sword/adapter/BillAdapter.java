/*
 * Binds one list row per Bill, showing its type, a signed amount coloured by sign, its creation
 * time and at most two explanation lines. buildViewHolder looks up the row's five text views once
 * into a ViewHolder. buildItem casts what getViewHolder returns for the row to that holder and
 * fills it. Resources come from the first helper's activity and are kept for all later rows.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Bill;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

import java.math.BigDecimal;

public class BillAdapter extends ListViewItemBuilderAdapter {

    private Resources res;
    private Activity activity;

    @Override
    public void buildItem(ViewHelper helper, View convertView, Object data, int position) {
        // Filled only on the first bind; every later row reuses this activity and its resources.
        if (activity == null) {
            activity = helper.getActivity();
            res = activity.getResources();
        }
        Bill budget = (Bill) data;
        ViewHolder vh = (ViewHolder) getViewHolder(convertView);

        vh.tvBudgetType.setText(budget.type);
        // compareTo gives 1 only for a strictly positive amount, so 12.50 shows "+12.50" in the
        // first colour. A negative or zero amount takes the else branch: -3 shows "-3", and 0.00
        // shows "-0.00" in the second colour.
        if (budget.amount.compareTo(BigDecimal.ZERO) == 1) {
            vh.tvSum.setText("+" + budget.amount);
            vh.tvSum.setTextColor(res.getColor(R.color.c_ff5656));
        } else {
            vh.tvSum.setText("-" + budget.amount.abs());
            vh.tvSum.setTextColor(res.getColor(R.color.c_6ed47f));
        }
        vh.tvBudgetTime.setText(budget.createtime);

        // One entry hides the second view; two or more show the first two entries; an empty list
        // clears the first view and hides the second.
        if (budget.explanation.size() == 1) {
            vh.tvBudgetExplain1.setText(budget.explanation.get(0));
            vh.tvBudgetExplain2.setVisibility(View.GONE);
        } else if (budget.explanation.size() >= 2) {
            vh.tvBudgetExplain1.setText(budget.explanation.get(0));
            // Set back to VISIBLE because a recycled row may have had this view hidden by an
            // earlier bill with one or no entries.
            vh.tvBudgetExplain2.setVisibility(View.VISIBLE);
            vh.tvBudgetExplain2.setText(budget.explanation.get(1));
        } else {
            vh.tvBudgetExplain1.setText("");
            vh.tvBudgetExplain2.setVisibility(View.GONE);
        }
    }

    @Override
    public ListViewItemHolder buildViewHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.tvBudgetType = (TextView) convertView.findViewById(R.id.tv_budget_type);
        vh.tvBudgetTime = (TextView) convertView.findViewById(R.id.tv_budget_time);
        vh.tvBudgetExplain1 = (TextView) convertView.findViewById(R.id.tv_budget_explain1);
        vh.tvBudgetExplain2 = (TextView) convertView.findViewById(R.id.tv_budget_explain2);
        vh.tvSum = (TextView) convertView.findViewById(R.id.tv_sum);
        return vh;
    }

    private class ViewHolder extends ListViewItemHolder {
        private TextView tvBudgetType;
        private TextView tvBudgetTime;
        private TextView tvBudgetExplain1;
        private TextView tvBudgetExplain2;
        private TextView tvSum;
    }
}
