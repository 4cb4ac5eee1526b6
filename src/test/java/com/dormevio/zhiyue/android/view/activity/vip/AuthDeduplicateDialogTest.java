/*
 * Drives the dialog under Robolectric against a stub server. It checks that the two-argument
 * show() offers a negative button whose click shows a toast and reports exactly one null outcome.
 * It then checks that the no-argument show() keeps only the positive button visible.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.dormevio.zhiyue.android.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthDeduplicateDialogTest extends StubServerTest {

	@Test
	public void logsOutOfTheCurrentAccount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Collects whatever the callback passes; a null entry means the logout finished without an
		// exception.
		final List<Exception> outcomes = new ArrayList<Exception>();
		new AuthDeduplicateDialog(activity).show(true, outcomes::add);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("退出当前账号", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The outcome may arrive asynchronously, so wait for exactly one entry before asserting on
		// the toast and result.
		idleUntil(() -> outcomes.size() == 1);
		assertEquals("退出中，请稍候...", ShadowToast.getTextOfLatestToast());
		assertNull(outcomes.get(0));

		// The no-argument show() is expected to hide the negative button while keeping a positive
		// one.
		new AuthDeduplicateDialog(activity).show();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
