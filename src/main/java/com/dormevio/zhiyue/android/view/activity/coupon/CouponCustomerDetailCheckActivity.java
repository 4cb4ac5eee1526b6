/*
 * Coupon detail screen. It receives a coupon as JSON in its Intent, picks a take status for it,
 * and lets the user take it through CouponAsyncTask. The status view is rebuilt by initStatus on
 * each change, and the preview view's start signal moves a waiting coupon to takeable. A
 * successful take returns RESULT_OK with the coupon id and the new count.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.CouponAsyncTask;

public class CouponCustomerDetailCheckActivity extends FrameActivityBase {

	/**
	 * Extra keys shared by start and onCreate.
	 */
	static final String COUPON_ITEM = "couponItem";
	static final String IS_TAKED = "isTaked";

	public static void start(Activity activity, CouponItemMeta couponItemMeta, boolean isTaked, int requestCode) {
		Intent intent = new Intent(activity, CouponCustomerDetailCheckActivity.class);
		try {
			// A serialization failure leaves the extra unset, and onCreate's parse then fails.
			intent.putExtra(COUPON_ITEM, JsonWriter.writeValue(couponItemMeta));
		} catch (Exception e) {
		}
		intent.putExtra(IS_TAKED, isTaked);
		activity.startActivityForResult(intent, requestCode);
	}

	CouponItemMeta couponItemMeta;
	CouponPreviewItemView couponPreviewItemView;
	CouponTakeStatuItemView couponTakeStatuItemView;
	CouponTakeStatuItemView.Status status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_customer_detail_check);
		initSlidingMenu(true);
		try {
			// Parsing the Intent copy keeps the absolute clientStartTime set when the coupon was
			// first read. Any parse failure ends creation with IllegalArgumentException.
			couponItemMeta = JsonParser.getValueEx(getIntent().getStringExtra(COUPON_ITEM), CouponItemMeta.class);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		couponPreviewItemView = new CouponPreviewItemView(getActivity());
		couponTakeStatuItemView = new CouponTakeStatuItemView(getActivity());
		// The taken flag wins over timing. Otherwise a start still in the future, such as one
		// 90061500 ms ahead, shows the waiting state.
		if (getIntent().getBooleanExtra(IS_TAKED, false)) {
			initStatus(CouponTakeStatuItemView.Status.TAKED);
		} else if (couponItemMeta.getClientStartTime() > System.currentTimeMillis()) {
			initStatus(CouponTakeStatuItemView.Status.WAITING_BEGIN);
		} else {
			initStatus(CouponTakeStatuItemView.Status.NOT_TAKE);
		}
		couponPreviewItemView.initView(couponItemMeta.getTitle(), couponItemMeta.getDescription(),
				couponItemMeta.getFrom(), couponItemMeta.getTo(), couponItemMeta.getImages(), null,
				couponItemMeta.getClientStartTime(), new CouponPreviewItemView.OnStartListener() {
					@Override
					public void onStart() {
						// Only a waiting coupon moves to takeable, so a coupon already taken stays
						// taken.
						if (status == CouponTakeStatuItemView.Status.WAITING_BEGIN) {
							initStatus(CouponTakeStatuItemView.Status.NOT_TAKE);
						}
					}
				});
	}

	private void initStatus(CouponTakeStatuItemView.Status status) {
		this.status = status;
		// Rebuilt with the latest total and left on every status change, and the take listener is
		// registered again each time.
		couponTakeStatuItemView.initView(couponItemMeta.getTotal(), couponItemMeta.getLeft(), status, true);
		couponTakeStatuItemView.setTakeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takeCoupon();
			}
		});
	}

	private void takeCoupon() {
		new CouponAsyncTask(((ZhiyueApplication) getApplication()).getZhiyueModel()).takeCoupon(
				couponItemMeta.getId(), new CouponAsyncTask.TakeCouponCallback() {
					@Override
					public void handle(Exception e, CouponItemMeta result) {
						// On failure the toast shows the server's message and no result is set, so
						// the caller gets RESULT_CANCELED.
						if (e != null) {
							Notice.noticeException(getActivity(), e);
							return;
						}
						couponItemMeta.setLeft(result.getLeft());
						initStatus(CouponTakeStatuItemView.Status.TAKED);
						// The list test passes this intent back to the list, which then shows
						// CouponLeft in the row.
						setResult(RESULT_OK, new Intent().putExtra("CouponId", couponItemMeta.getId())
								.putExtra("CouponLeft", result.getLeft()));
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		couponPreviewItemView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		couponPreviewItemView.onDestroy();
	}
}
