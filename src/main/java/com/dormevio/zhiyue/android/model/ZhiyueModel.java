/*
 * Blocking HTTP client for the API server. Each public call sends one request through request and
 * then does one of three things with the body: parses its JSON into a coupon type, decodes it as a
 * bitmap, or closes it unread. All of this runs on the calling thread, so callers such as
 * CouponAsyncTask, ImageWorker and VipLogout run it off the main thread.
 */
package com.dormevio.zhiyue.android.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ZhiyueModel {

	final String server;

	public ZhiyueModel(String server) {
		this.server = server;
	}

	public CouponItemMetas getShopCoupons(String shopItemId, int offset) throws Exception {
		// Example: shop "s1" and offset 0 give the path coupons?shop=s1&offset=0, appended to
		// server.
		return JsonParser.getValueEx(request("GET", "coupons?shop=" + shopItemId + "&offset=" + offset),
				CouponItemMetas.class);
	}

	public CouponItemMeta takeCoupon(String couponId) throws Exception {
		return JsonParser.getValueEx(request("POST", "coupon/take?id=" + couponId), CouponItemMeta.class);
	}

	public void vipLogout() throws Exception {
		request("POST", "vip/logout").close();
	}

	public Bitmap getImage(String imageId) throws Exception {
		InputStream in = request("GET", "image?id=" + imageId);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private InputStream request(String method, String path) throws Exception {
		// The server string is prefixed as is, so it must end with the separator before the path.
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setRequestMethod(method);
		// A status of 400 or more reads the error body as a JSON map and throws its message field,
		// which may be null; the screens show that text in a toast.
		if (connection.getResponseCode() >= 400) {
			Map<?, ?> error = JsonParser.getValueEx(connection.getErrorStream(), Map.class);
			throw new Exception((String) error.get("message"));
		}
		return connection.getInputStream();
	}
}
