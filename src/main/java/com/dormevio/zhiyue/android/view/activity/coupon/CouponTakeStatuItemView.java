/*
 * Drives the remaining-count line and the action buttons of a coupon screen in the host activity.
 * initView shows either the limitless label or the left and total counts. It shows the one button
 * that matches the Status and sets the buttons' initial clickability. reloadLeft refreshes only
 * the counts. The two setters install the real take and check handlers and should be called after
 * initView, or initView's listeners will replace them.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class CouponTakeStatuItemView {
	/**
	 * Each value maps to exactly one visible button: waiting, take or check.
	 */
	public static enum Status {
		WAITING_BEGIN, NOT_TAKE, TAKED,
	}

	Activity activity;
	/**
	 * Looked up once in the constructor, so the activity's content view must already be set.
	 */
	Button btnTakeCoupon, btnCheckCoupon, btnWaitingCoupon;

	public CouponTakeStatuItemView(Activity activity) {
		this.activity = activity;
		this.btnTakeCoupon = (Button) activity.findViewById(R.id.btn_take_coupon);
		this.btnCheckCoupon = (Button) activity.findViewById(R.id.btn_check_coupon);
		this.btnWaitingCoupon = (Button) activity.findViewById(R.id.btn_waiting_coupon);
	}

	public void initView(int total, int left, Status status, boolean isBtnActive) {
		// A total of -1 means no cap. Example: total -1 shows only the limitless label, while
		// total 10 with left 3 shows "3" and "10".
		if (total == -1) {
			activity.findViewById(R.id.lay_coupon_leave_count).setVisibility(View.GONE);
			activity.findViewById(R.id.text_coupon_limitless).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.text_coupon_limitless).setVisibility(View.GONE);
			activity.findViewById(R.id.lay_coupon_leave_count).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.text_coupon_leave_count)).setText(Integer.toString(left));
			((TextView) activity.findViewById(R.id.text_coupon_all_count)).setText(Integer.toString(total));
		}

		// status must be non-null, because a switch on a null enum throws NullPointerException.
		switch (status) {
		case WAITING_BEGIN:
			btnWaitingCoupon.setVisibility(View.VISIBLE);
			btnCheckCoupon.setVisibility(View.GONE);
			btnTakeCoupon.setVisibility(View.GONE);
			break;
		case NOT_TAKE:
			btnTakeCoupon.setVisibility(View.VISIBLE);
			btnCheckCoupon.setVisibility(View.GONE);
			btnWaitingCoupon.setVisibility(View.GONE);
			break;
		case TAKED:
			btnCheckCoupon.setVisibility(View.VISIBLE);
			btnTakeCoupon.setVisibility(View.GONE);
			btnWaitingCoupon.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The waiting button is never clickable, whatever isBtnActive says.
		btnWaitingCoupon.setClickable(false);
		if (isBtnActive) {
			// Setting a listener also makes the button clickable, so in the active case take and
			// check stay tappable.
			btnTakeCoupon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			btnCheckCoupon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// In the inactive case, the setters below can still make the buttons clickable again
			// by passing a non-null listener.
			btnTakeCoupon.setClickable(false);
			btnCheckCoupon.setClickable(false);
		}
	}

	/**
	 * Repeats initView's count logic without touching the buttons.
	 */
	public void reloadLeft(int total, int left) {
		if (total == -1) {
			activity.findViewById(R.id.lay_coupon_leave_count).setVisibility(View.GONE);
			activity.findViewById(R.id.text_coupon_limitless).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.text_coupon_limitless).setVisibility(View.GONE);
			activity.findViewById(R.id.lay_coupon_leave_count).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.text_coupon_leave_count)).setText(Integer.toString(left));
			((TextView) activity.findViewById(R.id.text_coupon_all_count)).setText(Integer.toString(total));
		}
	}

	public void setTakeListener(View.OnClickListener takeCouponListener) {
		// A null listener removes the handler but leaves the current clickability unchanged.
		if (takeCouponListener != null) {
			btnTakeCoupon.setClickable(true);
		}
		btnTakeCoupon.setOnClickListener(takeCouponListener);
	}

	public void setCheckCouponListener(View.OnClickListener checkCouponListener) {
		if (checkCouponListener != null) {
			btnCheckCoupon.setClickable(true);
		}
		btnCheckCoupon.setOnClickListener(checkCouponListener);
	}

}
