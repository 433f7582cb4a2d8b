/*
 * Drives the orders screen against the test server's fixture rows: reservation (service) orders in
 * the first page, goods orders by status tab, and the logistics screen reached from a shipped
 * order. Each test logs in, opens OrdersActivity through openOrders and waits for each
 * asynchronously loaded list to reach its fixture size. It then inspects freshly bound rows
 * through TradeTest's row and listOf helpers. Taps on phone and tracking controls are checked
 * through the intents they start; only the tracking intent is then launched, to read its trace
 * list.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnovan.sword.activity.LogisticsQueryActivity;
import com.telnovan.sword.activity.OrdersActivity;
import com.telnovan.view.list.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** F1 reservation orders and F2 goods orders by status with logistics. */
public class TradeOrdersTest extends TradeTest {

	/**
	 * The intent is built by hand so that the SHOW_TAG extra picks the service-orders page;
	 * launching the class alone would start it with no extra.
	 */
	private OrdersActivity openOrders() throws Exception {
		// HomepageFragment's "order management" opens the service orders (SHOW_TAG 0)
		return launch(new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtra("SHOW_TAG", OrdersActivity.IS_SHOW_SERVICE_ORDERS));
	}

	@Test
	public void reservationOrdersListNewestFirstAndCallTheCustomer() throws Exception {
		login("13800000001");
		OrdersActivity orders = openOrders();
		ListView list = (ListView) orders.findViewById(R.id.service_listView);
		// The list fills after the server answers, so the test polls until all three fixture
		// orders are bound before it reads any row.
		waitFor(() -> items(list).size() == 3);

		// Row 0 is the newest order. It has no SKU, so its SKU line is hidden, while the second
		// order shows its SKU and appointment time through the sku_name and appoint_time format
		// strings.
		View first = row(list, 0);
		assertEquals("Bella", text(first, R.id.tv_customer_name));
		assertEquals("Perm", text(first, R.id.tvService_name));
		assertEquals(View.GONE, first.findViewById(R.id.tvSku_name).getVisibility());
		View second = row(list, 1);
		assertEquals("Anna", text(second, R.id.tv_customer_name));
		assertEquals(orders.getString(R.string.sku_name, "Director"), text(second, R.id.tvSku_name));
		assertEquals(orders.getString(R.string.appoint_time, "2016-05-20 14:30"), text(second, R.id.tvAppoint_time));

		// Tapping contact must start a dial intent with a tel: URI for that customer's number, not
		// place the call.
		second.findViewById(R.id.tvContact_customer).performClick();
		Intent dial = next(orders);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000101", dial.getDataString());
	}

	@Test
	public void goodsOrdersByStatusCallTheBuyerAndTrackTheShipment() throws Exception {
		login("13800000001");
		OrdersActivity orders = openOrders();
		// Tapping the goods-order title switches the pager to page 1; listOf then waits until that
		// page's fragment view exists before the list is read.
		orders.findViewById(R.id.tv_goods_order_title).performClick();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.content);
		assertEquals(1, pager.getCurrentItem());
		ListView paid = listOf(pager, 1);
		waitFor(() -> items(paid).size() == 2);
		View newest = row(paid, 0);
		assertEquals("Cora", text(newest, R.id.tv_buyer_name));
		// A goods order that has not shipped hides its logistics button; the row in the tab at
		// pager index 2 shows it.
		assertEquals(View.GONE, newest.findViewById(R.id.query_logistics).getVisibility());
		View two = row(paid, 1);
		// The second order holds two products, so product_lay gets one child per product, and its
		// characteristics line joins the two group names with 、 after a fixed prefix.
		assertEquals(2, ((ViewGroup) two.findViewById(R.id.product_lay)).getChildCount());
		assertEquals("分组：New、Hair care", text(two, R.id.tv_product_characteristics));
		two.findViewById(R.id.tv_buyer_phone).performClick();
		assertEquals("tel:13900000102", next(orders).getDataString());

		LinearLayout tabs = (LinearLayout) orders.findViewById(R.id.tab_bar_layout);
		// The status tabs are the children of tab_bar_layout in pager order, so child 4 selects
		// page 4; each of its rows gets a tips text chosen by its return state, in progress for
		// the first and finished for the second.
		tabs.getChildAt(4).performClick();
		ListView changed = listOf(pager, 4);
		waitFor(() -> items(changed).size() == 2);
		assertEquals(orders.getString(R.string.tips_doing), text(row(changed, 0), R.id.tv_change_return_tips));
		assertEquals(orders.getString(R.string.tips_return_finish), text(row(changed, 1), R.id.tv_change_return_tips));

		tabs.getChildAt(2).performClick();
		ListView delivering = listOf(pager, 2);
		waitFor(() -> items(delivering).size() == 1);
		View shipped = row(delivering, 0);
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.query_logistics).getVisibility());
		// The tracking button starts LogisticsQueryActivity with the order's serial as order_sn;
		// the test then launches that same intent to load the traces.
		shipped.findViewById(R.id.query_logistics).performClick();
		Intent track = started(orders, LogisticsQueryActivity.class);
		assertEquals("SN20160504004", track.getStringExtra("order_sn"));

		LogisticsQueryActivity logistics = launch(track);
		LinearLayout traces = (LinearLayout) logistics.findViewById(R.id.loginstics_info);
		// Each trace becomes one child of loginstics_info; the dashed connector shows on the first
		// trace and is hidden on the last (index 2 of 3), so the line stops at the final entry.
		waitFor(() -> traces.getChildCount() == 3);
		assertEquals(logistics.getString(R.string.loginstics_company_txt, "SF Express"), text(logistics, R.id.loginstics_company));
		assertEquals("Out for delivery in Guangzhou", text(traces.getChildAt(0), R.id.tv_loginstics_info_txt));
		assertEquals(View.GONE, traces.getChildAt(2).findViewById(R.id.iv_imaginary_line).getVisibility());
		assertEquals(View.VISIBLE, traces.getChildAt(0).findViewById(R.id.iv_imaginary_line).getVisibility());
	}
}
