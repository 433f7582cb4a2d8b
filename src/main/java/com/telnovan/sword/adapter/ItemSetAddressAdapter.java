/*
 * Binds AddressResult objects into list rows showing a name and a district. It highlights the name
 * with the search text set through setSearchAddress. A row tap passes the result to the hosting
 * Activity, which is cached on the first bind.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.AddressResult;
import com.telnovan.util.Utils;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class ItemSetAddressAdapter extends ListViewItemBuilderAdapter {

    private Activity activity;

    private String strAddress;

    public interface IChooseAddress {
        public void chooseAddress(AddressResult result);
    }

    @Override
    public void buildItem(ViewHelper v, View view, Object data, int index) {

        if (activity == null) {
            activity = v.getActivity();
        }
        ViewHolder viewHolder = (ViewHolder) getViewHolder(view);
        final AddressResult result = (AddressResult) data;
        viewHolder.name.setText(result.name);
        // Uses the search text current at bind time; rows already built keep their look until they
        // are bound again.
        Utils.changeColor(viewHolder.name, strAddress, R.color.c_ec6196);

        // A null or empty district clears the view.
        if (!TextUtils.isEmpty(result.district)) {
            viewHolder.district.setText(result.district);
        } else {
            viewHolder.district.setText("");
        }
        // The tap handler casts the cached Activity to IChooseAddress, so the host Activity must
        // implement that interface or the cast throws ClassCastException.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IChooseAddress) activity).chooseAddress(result);
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = (TextView) view.findViewById(R.id.address_name);
        viewHolder.district = (TextView) view.findViewById(R.id.address_district);

        return viewHolder;
    }

    public class ViewHolder extends ListViewItemHolder {
        TextView name;
        TextView district;
    }

    /**
     * Stores the text that later binds pass to Utils.changeColor for the name view.
     */
    public void setSearchAddress(String strAddress) {
        this.strAddress = strAddress;
    }
}
