/*
 * Runs coupon list and take requests on AsyncTask background threads and reports on the main
 * thread through callbacks, passing the exception as a value rather than throwing it.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

public class CouponAsyncTask {

	public interface CouponListCallback {
		public void onBegin();

		public void handle(Exception e, CouponItemMetas result, int newCount);
	}

	public interface TakeCouponCallback {
		public void handle(Exception e, CouponItemMeta result);
	}

	final ZhiyueModel zhiyueModel;

	public CouponAsyncTask(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void loadShopCoupons(final String shopItemId, final int offset, final CouponListCallback callback,
			boolean notifyBegin) {
		if (notifyBegin) {
			// onBegin runs synchronously on the calling thread before the request starts, and only
			// when notifyBegin is set.
			callback.onBegin();
		}
		new AsyncTask<Void, Void, CouponItemMetas>() {
			Exception e;

			@Override
			protected CouponItemMetas doInBackground(Void... params) {
				try {
					// The catch stores the exception in the task's field, which onPostExecute then
					// hands to the callback.
					return zhiyueModel.getShopCoupons(shopItemId, offset);
				} catch (Exception e) {
					this.e = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(CouponItemMetas result) {
				// newCount is 0 for a failed request or a page without items, and the item count
				// otherwise; e is null after success.
				callback.handle(e, result, result == null || result.getItems() == null ? 0 : result.getItems().size());
			}
		}.execute();
	}

	public void takeCoupon(final String couponId, final TakeCouponCallback callback) {
		new AsyncTask<Void, Void, CouponItemMeta>() {
			Exception e;

			@Override
			protected CouponItemMeta doInBackground(Void... params) {
				try {
					return zhiyueModel.takeCoupon(couponId);
				} catch (Exception e) {
					this.e = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(CouponItemMeta result) {
				// On failure e is set and result is null; on success e stays null.
				callback.handle(e, result);
			}
		}.execute();
	}
}
