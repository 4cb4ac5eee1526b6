/*
 * Drives the coupon detail screen against the local server. It covers three cases: taking a coupon
 * from shop s1 and feeding the result back to the list, an error toast for shop s2, and a
 * countdown that ends in a takeable coupon on the paused looper clock.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.StubServerTest;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CouponCustomerDetailCheckActivityTest extends StubServerTest {

	static Activity openFirstCoupon(Activity list) throws Exception {
		waitLoaded(list);
		// Clicks the coupon row at position 1 and checks that the detail screen was started for a
		// result with the list's request code.
		row(list, 1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ShopCouponListForCustomerActivity.REQUEST_LIST_ITEM, started.requestCode);
		return Robolectric.buildActivity(CouponCustomerDetailCheckActivity.class, started.intent).setup().get();
	}

	@Test
	public void takesACouponAndTheListShowsTheNewLeft() throws Exception {
		ShopCouponListForCustomerActivity list = openShop("s1").get();
		final Activity detail = openFirstCoupon(list);
		View root = detail.getWindow().getDecorView();
		assertEquals("满100减20", text(root, R.id.text_coupon_name));
		assertEquals(View.GONE, visibility(root, R.id.lay_waiting_coupon));
		detail.findViewById(R.id.btn_take_coupon).performClick();
		// The take runs as a background task, so the test waits until the check button appears.
		idleUntil(() -> detail.findViewById(R.id.btn_check_coupon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, visibility(root, R.id.btn_take_coupon));
		assertEquals("2", text(root, R.id.text_coupon_leave_count));

		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Robolectric doesn't route results between activities, so the detail's result intent is
		// delivered to the list by hand.
		shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivity(), Activity.RESULT_OK,
				shadowOf(detail).getResultIntent());
		assertEquals("2", text(row(list, 1), R.id.text_coupon_leave_count));
	}

	@Test
	public void noticesWhenNoneIsLeft() throws Exception {
		final Activity detail = openFirstCoupon(openShop("s2").get());
		detail.findViewById(R.id.btn_take_coupon).performClick();
		// Shop s2's take fails, so the test waits for the server's message in a toast and then
		// expects the take button to stay and the result to remain cancelled.
		idleUntil(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_take_coupon).getVisibility());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}

	/**
	 * Instrumenting the app package makes its System.currentTimeMillis follow Robolectric's clock,
	 * so idleFor moves the countdown.
	 */
	@Test
	@Config(instrumentedPackages = "com.dormevio.zhiyue.android")
	public void countsDownToTheStartThenOffersTheCoupon() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// waitTime 90061500 ms is 1 day (86400 s) + 1 hour (3600 s) + 1 minute (60 s) + 1 s + 500
		// ms, so every countdown field reads 01.
		CouponItemMeta waiting = JsonParser.getValueEx("{\"id\":\"w\",\"title\":\"限时\",\"total\":-1,\"waitTime\":90061500}",
				CouponItemMeta.class);
		CouponCustomerDetailCheckActivity.start(home, waiting, false, 0);
		Activity detail = Robolectric.buildActivity(CouponCustomerDetailCheckActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		View root = detail.getWindow().getDecorView();
		assertEquals(View.VISIBLE, visibility(root, R.id.lay_waiting_coupon));
		assertEquals("01", text(root, R.id.text_wait_day));
		assertEquals("01", text(root, R.id.text_wait_hour));
		assertEquals("01", text(root, R.id.text_wait_minite));
		assertEquals("01", text(root, R.id.text_wait_second));
		assertEquals(View.VISIBLE, visibility(root, R.id.btn_waiting_coupon));
		assertEquals(View.GONE, visibility(root, R.id.btn_take_coupon));

		// After 1 s, 90060.5 s remain, which reads as 1 day, 1 hour, 1 minute and 00 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00", text(root, R.id.text_wait_second));
		// A further 90061 s makes 90062 s in all, past the 90061.5 s start, so the take button
		// replaces the waiting views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90061));
		assertEquals(View.GONE, visibility(root, R.id.lay_waiting_coupon));
		assertEquals(View.VISIBLE, visibility(root, R.id.btn_take_coupon));
		assertEquals(View.GONE, visibility(root, R.id.btn_waiting_coupon));
	}
}
