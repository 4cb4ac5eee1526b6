/*
 * Checks the shop coupon list against the local server's data. It covers the rows for shop s1,
 * state kept across recreation, the empty view for shop s0, and a toast when the server is down.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCouponListForCustomerActivityTest extends StubServerTest {

	@Test
	public void showsTheShopsCouponsAndKeepsThemAcrossRecreation() throws Exception {
		ActivityController<ShopCouponListForCustomerActivity> controller = openShop("s1");
		ShopCouponListForCustomerActivity list = controller.get();
		waitLoaded(list);
		// The count is the adapter's own and includes any header; coupon rows are read from
		// position 1 on.
		assertEquals(3, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

		final View first = row(list, 1);
		assertEquals("满100减20", text(first, R.id.text_coupon_name));
		assertEquals("2026-12-01", text(first, R.id.text_coupon_valid_time_begin));
		assertEquals("3", text(first, R.id.text_coupon_leave_count));
		assertEquals(View.GONE, visibility(first, R.id.image_coupon_rush));
		// Row images load in the background, so the test waits for the row's progress bar to hide
		// before checking the drawable.
		idleUntil(() -> visibility(first, R.id.coupon_progress_bar) == View.GONE);
		assertNotNull(((ImageView) first.findViewById(R.id.image_coupon)).getDrawable());

		View second = row(list, 2);
		assertEquals("免费饮品", text(second, R.id.text_coupon_name));
		// The second coupon's data turns on the markers the first row hides, including the rush
		// image.
		assertEquals(View.VISIBLE, visibility(second, R.id.text_coupon_valid_time_all));
		assertEquals(View.VISIBLE, visibility(second, R.id.text_coupon_limitless));
		assertEquals(View.VISIBLE, visibility(second, R.id.image_none));
		assertEquals(View.VISIBLE, visibility(second, R.id.image_coupon_rush));

		// With the server stopped, the recreated activity can show these rows only from state it
		// kept, and it must not show loading.
		stopServer();
		list = controller.recreate().get();
		assertEquals(View.GONE, list.findViewById(R.id.header_progress).getVisibility());
		assertEquals("免费饮品", text(row(list, 2), R.id.text_coupon_name));
	}

	@Test
	public void showsTheEmptyViewForAShopWithoutCoupons() throws Exception {
		ShopCouponListForCustomerActivity list = openShop("s0").get();
		waitLoaded(list);
		assertEquals(View.GONE, list.findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.lay_coupon_created_empty).getVisibility());
	}

	@Test
	public void noticesTheErrorWhenTheServerCannotBeReached() throws Exception {
		// The server is stopped before the list opens, so the load fails: a toast appears and
		// couponItemMetas stays null.
		stopServer();
		ShopCouponListForCustomerActivity list = openShop("s1").get();
		waitLoaded(list);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNull(list.couponItemMetas);
	}
}
