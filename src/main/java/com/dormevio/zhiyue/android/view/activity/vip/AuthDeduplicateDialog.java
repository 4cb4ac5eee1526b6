/*
 * Shows an alert that the social account is already bound, with a button that only closes it. When
 * canLogout is true, a second button posts a waiting notice and runs a VipLogout task with the
 * given callback before closing. The shorter show overloads pass false and a null callback.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.Login;
import com.dormevio.zhiyue.android.view.ayncio.VipLogout;

public class AuthDeduplicateDialog {

	final Activity activity;

	public AuthDeduplicateDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		show(false);
	}

	public void show(boolean canLogout) {
		show(canLogout, null);
	}

	public void show(boolean canLogout,
			final Login.Callback logOutCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("该社交站账号已存在绑定！为保证账号安全，请解除和原账号的绑定后继续。")
				.setPositiveButton("知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		// Without canLogout the dialog offers only the dismiss button.
		if (canLogout) {
			builder.setNegativeButton("退出当前账号",
					new DialogInterface.OnClickListener() {

						private void notice(String msg) {
							Notice.notice(activity, msg);
						}

						@Override
						public void onClick(DialogInterface dialog, int which) {
							notice("退出中，请稍候...");
							VipLogout vipLogout = new VipLogout(activity);
							// The callback can be null, as when show(true) is used.
							vipLogout.setCallback(logOutCallback);
							vipLogout.execute();
							dialog.dismiss();
						}
					});
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
