/*
 * Hosts a four-tab customer screen whose tab bar drives a ViewPager of child fragments. The tabs
 * are, in order, all customers, order customers, shop-share records and praise records.
 * onCreateView draws the bar, binds it to the pager through the child fragment manager, adds the
 * fragments in tab order and selects tab 0. Each customer list is told its kind through sendData.
 * receiveData lets other code jump to the praise tab or forward an init signal to the
 * all-customers list. The add button and tab clicks also log statistic events.
 */
package com.telnovan.sword.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.AddCustomerDialog;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.view.tabbar.TabBar;
import com.telnovan.view.tabbar.TabBarWhiteAndOrange;

/**
 * 我的客户
 * 
 */
public class MyCustomerFragment extends BaseFragment implements View.OnClickListener, TabBar.CallBack {

	/**
	 * A receiveData code that switches to tab 3, the praise record fragment added fourth in
	 * addFragment.
	 */
	public static final int OPEN_PRAISE_RECORD = 4;// 打开点赞记录

	/**
	 * Customer-kind codes sent to each CustomerFragment so one class can serve three tabs.
	 */
	private final int ALL_CUSTOMER = 0;
	/** 订单客户 */
	private final int ORDER_CUSTOMER = 1;
	private final int SHOP_CUSTOMER = 2;// 店铺分享记录
	/**
	 * A receiveData code that is forwarded unchanged to the all-customers fragment only.
	 */
	private final int INIT_TAG = 999;

	private ViewPager content;
	private TabBarWhiteAndOrange topbar;

	private CustomerFragment allCustomerFragment;
	private CustomerFragment orderCustomerFragment;
	private CustomerFragment shopCustomerFragment;
	private PraiseRecordFragment praiseRecordFragment;// 点赞记录

	/**
	 * 添加客户
	 */
	private void addCustomer() {
		new AddCustomerDialog(getActivity()).show();
	}

	/**
	 * The order of addFragment calls must match the label order in drawTabBar, because tab indexes
	 * such as 3 in receiveData rely on it. It needs topbar to exist first, so it runs inside
	 * onCreateView after the bar is built. sendData is called only after all four fragments are
	 * registered.
	 */
	private void addFragment() {

		allCustomerFragment = new CustomerFragment();
		topbar.addFragment(allCustomerFragment);
		orderCustomerFragment = new CustomerFragment();
		topbar.addFragment(orderCustomerFragment);
		shopCustomerFragment = new CustomerFragment();
		topbar.addFragment(shopCustomerFragment);

		praiseRecordFragment = new PraiseRecordFragment();
		topbar.addFragment(praiseRecordFragment);
		allCustomerFragment.sendData(ALL_CUSTOMER);
		orderCustomerFragment.sendData(ORDER_CUSTOMER);
		shopCustomerFragment.sendData(SHOP_CUSTOMER);
	}

	@Override
	protected int getContentView() {
		return R.layout.my_customer_fragment;
	}

	@Override
	public void onClick(int position) {
		// Position 0, the all-customers tab, logs no event; positions 1 to 3 each log their own
		// event name.
		switch (position) {
		case 1:
			UMStatisticEvent.onEvent(activity, "customer_service");
			break;
		case 2:
			UMStatisticEvent.onEvent(activity, "customer_goods");
			break;
		case 3:
			UMStatisticEvent.onEvent(activity, "customer_praise");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_customer:
			UMStatisticEvent.onEvent(activity, "customer_add");
			addCustomer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateView() {
		content = (ViewPager) findViewById(R.id.content);
		topbar = new TabBarWhiteAndOrange(activity, (LinearLayout) findViewById(R.id.tabbar), this);
		// The pager holds nested fragments, so it uses the child manager rather than the
		// activity's.
		fragmentManager = getChildFragmentManager();
		topbar.drawTabBar(new String[] { res.getString(R.string.all_customer), res.getString(R.string.order_customer),
				res.getString(R.string.shop_customer), res.getString(R.string.praise_record) });
		topbar.setViewPager(content, fragmentManager);
		addFragment();

		topbar.selectedItem(0);
		findViewById(R.id.iv_add_customer).setOnClickListener(this);
	}

	@Override
	protected void receiveData(int what, Object... args) {
		// Codes other than these two are ignored.
		switch (what) {
		case OPEN_PRAISE_RECORD:
			topbar.selectedItem(3);
			break;
		case INIT_TAG:
			allCustomerFragment.sendData(INIT_TAG);
			break;
		}
	}
}
