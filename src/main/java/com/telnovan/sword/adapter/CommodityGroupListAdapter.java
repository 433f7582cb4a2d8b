/*
 * Binds Group rows in which a group with an empty name shows a focused edit field instead of its
 * name, so the group can be named in place. Pressing next or done with non-blank text stores the
 * trimmed text as the name and calls onCompleteInput. The select icon flips its shown state and
 * reports the group through onSelect. Tapping the row calls onClickGroupListItem only for a group
 * whose id is not 0. A text watcher holds the trimmed input to 12 characters.
 */
package com.telnovan.sword.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class CommodityGroupListAdapter extends ListViewItemBuilderAdapter {

    private OnClickGroupListListener listener;

    public CommodityGroupListAdapter(OnClickGroupListListener listener) {
        this.listener = listener;
    }

    @Override
    public void buildItem(ViewHelper helper, View convertView, Object data, int position) {
        final Group group = (Group) data;
        final ViewHolder vh = (ViewHolder) getViewHolder(convertView);

        // A null or empty name shows the input, focuses it and clears any text left from a
        // recycled row.
        if (TextUtils.isEmpty(group.product_group_name)) {
            vh.inputGroupName.setVisibility(View.VISIBLE);
            vh.groupName.setVisibility(View.GONE);
            vh.inputGroupName.requestFocus();
            vh.inputGroupName.setText("");
        } else {
            vh.inputGroupName.setVisibility(View.GONE);
            vh.groupName.setVisibility(View.VISIBLE);
            vh.groupName.setText(group.product_group_name);
        }
        vh.selectIcon.setSelected(group.isSelect);
        vh.topIcon.setVisibility(group.is_top ? View.VISIBLE : View.GONE);
        vh.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the icon is flipped here; the group's isSelect flag itself is left
                    // unchanged in this method.
                    vh.selectIcon.setSelected(!group.isSelect);
                    listener.onSelect(group);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group whose product_group_id is 0 ignores taps on the row.
                if (listener != null && group.product_group_id != 0) {
                    listener.onClickGroupListItem(group);
                }
            }
        });

        vh.inputGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // handled stays false when a listener exists, so the editor action is not reported
                // as consumed. It becomes true only when there is no listener and the action is
                // next or done with non-blank text.
                boolean handled = false;
                String inputStr = vh.inputGroupName.getText().toString().trim();
                if ((actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) && !TextUtils.isEmpty(inputStr)) {
                    if (listener == null) {
                        handled = true;
                    } else {
                        group.product_group_name = inputStr;
                        listener.onCompleteInput(group);
                    }
                }
                return handled;
            }
        });
        vh.inputGroupName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = vh.inputGroupName.getText().toString().trim();
                // The limit counts the trimmed text. indexOf finds where that text starts, and
                // everything past 12 characters from there is deleted. For "  abcdefghijklmn" (2
                // leading spaces, 14 trimmed characters), the delete runs from index 14 to the
                // end, leaving "  abcdefghijkl". The watcher then runs again, sees 12 characters
                // and stops.
                if (str.length() > 12) {
                    ToastUtil.showLongToastCenter(R.string.input_limit_12_words_or_less);
                    s.delete(s.toString().indexOf(str) + 12, s.length());
                }
            }
        });
    }

    @Override
    public ListViewItemHolder buildViewHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.selectIcon = (RelativeLayout) convertView.findViewById(R.id.select_icon);
        vh.groupName = (TextView) convertView.findViewById(R.id.group_name);
        vh.inputGroupName = (TextView) convertView.findViewById(R.id.input_group_name);
        vh.topIcon = (TextView) convertView.findViewById(R.id.top_icon);

        return vh;
    }


    private class ViewHolder extends ListViewItemHolder {
        private RelativeLayout selectIcon;
        private TextView groupName;
        private TextView inputGroupName;
        private TextView topIcon;
    }

    /**
     * Callbacks for naming a new group, selecting a group, and opening a group whose id is not 0.
     */
    public interface OnClickGroupListListener {

        public void onCompleteInput(Group group);

        public void onSelect(Group group);

        public void onClickGroupListItem(Group group);
    }
}
