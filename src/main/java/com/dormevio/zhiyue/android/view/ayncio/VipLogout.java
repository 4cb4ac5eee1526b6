/*
 * Logs out the VIP session on a background thread and hands any exception to an optional callback
 * on the main thread.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class VipLogout extends AsyncTask<Void, Void, Exception> {

	final ZhiyueModel zhiyueModel;
	Login.Callback callback;

	public VipLogout(Activity activity) {
		// The activity's application must be a ZhiyueApplication, or this cast throws.
		zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
	}

	public void setCallback(Login.Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Exception doInBackground(Void... params) {
		try {
			zhiyueModel.vipLogout();
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Exception e) {
		// The callback is read when the task finishes; a null argument means the logout succeeded.
		if (callback != null) {
			callback.handle(e);
		}
	}
}
