/*
 * Application object that builds the single ZhiyueModel from the api_server string resource in
 * onCreate and hands it, or image fetchers built on it, to activities and views; getZhiyueModel is
 * null until onCreate has run.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

public class ZhiyueApplication extends Application {

	ZhiyueModel zhiyueModel;

	@Override
	public void onCreate() {
		super.onCreate();
		zhiyueModel = new ZhiyueModel(getString(R.string.api_server));
	}

	public DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	public ZhiyueScopedImageFetcher createScopedImageFetcher() {
		return new ZhiyueScopedImageFetcher(zhiyueModel);
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}
}
