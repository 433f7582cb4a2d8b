/*
 * Edits a product group's name and which products it holds. The group arrives as a serializable
 * extra. Two MyCommodityListFragment pages sit behind a tab bar and ViewPager and receive the
 * group with modes 1 and 2. Completing sends the group id, the trimmed name and comma-joined
 * product ids from the first page's add and delete lists. On success the local group gets the new
 * name, is broadcast, and the screen finishes. onIntent adds the fragments before selecting tab 0,
 * and bindData needs the group to be set.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.fragment.MyCommodityListFragment;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.tabbar.RoundAngleTabBarWhiteAndOrange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品组
 */
public class EditGroupActivity extends BaseActivity implements ServerTask.CallBack {
    private RoundAngleTabBarWhiteAndOrange tabBar;
    private ViewPager viewPager;
    private MyCommodityListFragment myCommodityListFragment, noMyCommodityListFragment;
    private EditText edGroupName;
    /**
     * Read from the intent; addFragment, bindData, complete and the success handler all
     * dereference it.
     */
    private Group group;

    public static void startActivity(Activity activity, Group group) {
        Intent intent = new Intent(activity, EditGroupActivity.class);
        intent.putExtra("group", group);
        startActivity(activity, intent);
    }

    @Override
    protected void buildNavigationRight(LinearLayout navigationRight) {
        super.buildNavigationRight(navigationRight);
        TextView complete = new TextView(this);
        complete.setText(R.string.complete);
        complete.setTextColor(res.getColor(R.color.c_ffa55c));
        complete.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
        int padding = (int) res.getDimension(R.dimen.d16);
        complete.setPadding(padding, 0, padding, 0);
        navigationRight.addView(complete);
    }

    @Override
    protected void buildNavigationTitle(TextView navigationTitle) {
        super.buildNavigationTitle(navigationTitle);
        navigationTitle.setText(R.string.edit_group);
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.edit_group_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabBar = new RoundAngleTabBarWhiteAndOrange(this, (LinearLayout) findViewById(R.id.tabBar_layout));
        String[] str = {getString(R.string.my_group_commodity), getString(R.string.no_my_group_commodity)};
        tabBar.drawTabBar(str);
        tabBar.setViewPager(viewPager, fragmentManager);
    }

    @Override
    protected void onIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("group")) {
                group = (Group) intent.getSerializableExtra("group");
            }
        }
        // Fragments are added before tab 0 is selected so the tab bar has pages to show.
        addFragment();
        tabBar.selectedItem(0);
        bindData();
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... extras) throws Exception {
        switch (action) {
            case editProductGroupOrShopProduct:
                BaseDataImpl editProductGroupOrShopProduct = (BaseDataImpl) data;
                if (editProductGroupOrShopProduct.isSuccess()) {
                    showCenterThoast(R.string.edit_group_success);
                    // The local copy is updated first so the broadcast carries the new name
                    // without a reload.
                    group.product_group_name = edGroupName.getText().toString().trim();
                    // Receivers registered for this action string get the edited group as the
                    // "group" extra.
                    Intent intent = new Intent("com.telnovan.sword.activity.CommodityGroupManageActivity");
                    intent.putExtra("group", group);
                    sendBroadcast(intent);
                    finish();
                } else {
                    showCenterThoast(editProductGroupOrShopProduct.getError());
                }
                break;
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... extras) {
        switch (action) {
            case editProductGroupOrShopProduct:
                showCenterThoast(R.string.network_error);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_title:
                // Tapping the title scrolls whichever tab is showing back to its top.
                if (tabBar.getSelectIndex() == 0) {
                    myCommodityListFragment.scrollToTop();
                } else {
                    noMyCommodityListFragment.scrollToTop();
                }
                break;
            case R.id.activity_navigation_right:
                // A blank or spaces-only name is refused before any request is sent.
                if (TextUtils.isEmpty(edGroupName.getText().toString().trim())) {
                    showCenterThoast(R.string.please_input_group_name);
                } else {
                    complete();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void bindData() {
        edGroupName = (EditText) findViewById(R.id.input_name);
        edGroupName.setText(group.product_group_name);
        edGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = edGroupName.getText().toString().trim();
                // Keeps at most 12 characters after trimming: for "  abcdefghijklmn", the trimmed
                // text starts at offset 2, so characters 14 to 16 are deleted and 12 remain, with
                // the leading spaces kept; the edit fires this watcher again, which then finds 12
                // characters and stops.
                if (str.length() > 12) {
                    ToastUtil.showLongToastCenter(R.string.input_limit_12_words_or_less);
                    int offset = s.toString().indexOf(str);
                    s.delete(offset + 12, offset + str.length());
                }
            }
        });

    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        myCommodityListFragment = new MyCommodityListFragment();
        noMyCommodityListFragment = new MyCommodityListFragment();
        tabBar.addFragment(myCommodityListFragment);
        tabBar.addFragment(noMyCommodityListFragment);
        myCommodityListFragment.sendData(1, group);
        noMyCommodityListFragment.sendData(2, group);
    }

    private void complete() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productGroupId", group.product_group_id);
        map.put("productGroupName", edGroupName.getText().toString().trim());
        // Both id lists come from the first fragment only; the second fragment is not read here.
        map.put("addShopProductIds", getSelectedToString(myCommodityListFragment.getAddProductList()));
        map.put("deleteShopProductIds", getSelectedToString(myCommodityListFragment.getDelProductList()));
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProductGroup, Action.editProductGroupOrShopProduct), map);
    }

    /**
     * 将数据转换为string
     */
    private String getSelectedToString(List<MyCommodity> list) {
        // Each id is followed by a comma and the final comma is dropped, so ids 3 and 7 give
        // "3,7"; an empty list gives "".
        String idList = "";
        for (MyCommodity myCommodity : list) {
            idList = idList + myCommodity.shop_product_id + ",";
        }
        return !TextUtils.isEmpty(idList) ? idList.substring(0, idList.length() - 1) : idList;
    }
}
