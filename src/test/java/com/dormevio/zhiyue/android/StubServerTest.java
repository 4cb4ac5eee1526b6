/*
 * Base for Robolectric tests that talk to a real HTTP server process. It also provides helpers to
 * open the shop list, wait on background work, and read views. Each test gets a fresh server from
 * @Before and loses it in @After, and a test can call stopServer early to make the server
 * unreachable.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.coupon.ShopCouponListForCustomerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in on the setting's port with the tests' own store, and stops it. */
public abstract class StubServerTest {

	Process server;

	@Before
	public void startServer() throws Exception {
		// The port comes from the api_server resource so the app and the server agree; a URL with
		// port 8080 gives "8080".
		String port = "" + Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_server)).getPort();
		server = new ProcessBuilder("python3", "stubs/zhiyue_server.py", "src/test/resources/store.json", port)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until the script writes its first stdout line, so no request races server
		// start-up; an early exit yields null and the test continues.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	protected static void idleUntil(BooleanSupplier done) throws Exception {
		// Runs up to 500 passes of 10 ms, about 5 s in all. Each pass runs queued main-looper work
		// so AsyncTask results get delivered, and the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected static ActivityController<ShopCouponListForCustomerActivity> openShop(String shopItemId) {
		// start is called from a plain host activity, and the captured Intent is then used to
		// build the real list activity.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ShopCouponListForCustomerActivity.start(home, shopItemId);
		return Robolectric.buildActivity(ShopCouponListForCustomerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
	}

	protected static void waitLoaded(Activity list) throws Exception {
		idleUntil(() -> list.findViewById(R.id.header_progress).getVisibility() == View.GONE);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static int visibility(View view, int id) {
		return view.findViewById(id).getVisibility();
	}

	protected static View row(Activity list, int position) {
		ListView listView = list.findViewById(R.id.list);
		// Builds a fresh row through the adapter with no recycled view; positions are the
		// adapter's own, so any header counts.
		return listView.getAdapter().getView(position, null, listView);
	}
}
