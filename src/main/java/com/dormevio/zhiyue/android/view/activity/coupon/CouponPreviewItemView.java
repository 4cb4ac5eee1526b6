/*
 * Fills a coupon preview screen in the host activity with the name, an optional description, an
 * optional validity range and an image pager, then counts down to clientStartTime. initView must
 * run before onResume, because doTimeChange reads the clientStartTime and onStartListener that
 * initView stores. While the start time is still ahead, doTimeChange redraws the day, hour, minite
 * and second fields and reposts a Runnable on a Handler every second. When the start time is
 * reached, it fires onStartListener once and clears it. onDestroy cancels any pending tick.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.PagerImages;

import java.util.ArrayList;
import java.util.List;

public class CouponPreviewItemView {
	/**
	 * Seconds per day, hour and minute, used to split the remaining wait into countdown fields.
	 */
	static final long DayToSecond = 60 * 60 * 24;
	static final long HourToSecond = 60 * 60;
	static final long MiniteToSecond = 60;

	public interface OnStartListener {
		public void onStart();
	}

	/**
	 * handler and runnable are non-null only while a countdown is running; stopTimeChange clears
	 * both.
	 */
	Handler handler;
	Runnable runnable;
	/**
	 * Set by stopTimeChange so that a run that still executes does nothing.
	 */
	boolean cancel;
	/**
	 * Epoch milliseconds, compared against System.currentTimeMillis.
	 */
	long clientStartTime;
	OnStartListener onStartListener;
	Activity activity;
	DisplayMetrics displayMetrics;

	public CouponPreviewItemView(Activity activity) {
		this.activity = activity;
		displayMetrics = ((ZhiyueApplication) activity.getApplication()).getDisplayMetrics();
	}

	/**
	 * Same as the full overload with isReload false, so the image area is built.
	 */
	public void initView(String couponName, String couponDesc, String from, String to, List<ImageInfo> imageInfoList,
			List<ImageDraftImpl> imageDraftList, long clientStartTime, OnStartListener onStartListener) {
		initView(couponName, couponDesc, from, to, imageInfoList, imageDraftList, clientStartTime, onStartListener,
				false);
	}

	public void initView(String couponName, String couponDesc, String from, String to,
			List<ImageInfo> imageInfoList, List<ImageDraftImpl> imageDraftList,
			long clientStartTime, OnStartListener onStartListener, boolean isReload) {
		((TextView) activity.findViewById(R.id.text_coupon_name)).setText(couponName);
		if (StringUtils.isNotBlank(couponDesc)) {
			((TextView) activity.findViewById(R.id.text_coupon_desc)).setText(couponDesc);
		} else {
			activity.findViewById(R.id.lay_coupon_desc).setVisibility(View.GONE);
		}
		// The validity row is hidden only when both ends are blank. If only one end is blank, the
		// row stays and that end shows blank text.
		if (StringUtils.isBlank(from) && StringUtils.isBlank(to)) {
			activity.findViewById(R.id.lay_coupon_valid_time).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.text_coupon_valid_time_all).setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.text_coupon_valid_time_begin)).setText(from);
			((TextView) activity.findViewById(R.id.text_coupon_valid_time_end)).setText(to);
		}

		// On reload the image area is left alone, because initImageView appends a new pager to
		// images_root on every call.
		if (!isReload) {
			// A non-empty imageInfoList replaces the imageDraftList passed in.
			if (imageInfoList != null && imageInfoList.size() > 0) {
				imageDraftList = toImageDraft(imageInfoList);
			}
			if (imageDraftList != null && imageDraftList.size() > 0) {
				// The pager is square, with both width and height set to the screen width.
				initImageView((LinearLayout) activity.findViewById(R.id.images_root), imageDraftList,
						displayMetrics.widthPixels, displayMetrics.widthPixels);
			} else {
				activity.findViewById(R.id.images_root).setVisibility(View.GONE);
				activity.findViewById(R.id.line_for_none_image).setVisibility(View.VISIBLE);
			}
		}

		this.clientStartTime = clientStartTime;
		this.onStartListener = onStartListener;
	}

	public void onResume() {
		doTimeChange();
	}

	public void doTimeChange() {
		long currentTime = System.currentTimeMillis();
		initWaitingInfo(currentTime);
		if (clientStartTime > currentTime) {
			// Drops any earlier Handler and Runnable first, so repeated onResume calls never leave
			// two countdowns posting.
			stopTimeChange();
			cancel = false;
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					if (!cancel) {
						long currentTime = System.currentTimeMillis();
						initWaitingInfo(currentTime);
						// Example: with 2500 ms left, the ticks draw 2, 1 and 0 seconds. At about
						// -500 ms the panel hides and the listener fires.
						if (currentTime < clientStartTime) {
							onEachSecond();
						} else {
							if (onStartListener != null) {
								onStartListener.onStart();
								// Cleared after firing, so a later tick or onResume cannot fire it
								// a second time.
								onStartListener = null;
							}
						}
					}
				}
			};
			// The first repost comes one second later; the current value was already drawn above.
			onEachSecond();
		} else {
			// The start time has already passed, so the listener fires at once and the countdown
			// panel stays hidden.
			if (onStartListener != null) {
				onStartListener.onStart();
				onStartListener = null;
			}
		}
	}

	public void onDestroy() {
		stopTimeChange();
	}

	private void stopTimeChange() {
		// Set even when nothing is scheduled, so a runnable that is already executing stops.
		cancel = true;
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
			handler = null;
			runnable = null;
		}
	}

	private void initWaitingInfo(long currentTime) {
		long day = 0, hour = 0, minite = 0, second = 0;
		// At or after the start time the panel is hidden, and all four fields fall back to 00.
		if (clientStartTime <= currentTime) {
			activity.findViewById(R.id.lay_waiting_coupon).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.lay_waiting_coupon).setVisibility(View.VISIBLE);
			// Integer division drops the leftover milliseconds. Example: 90061500 ms gives 90061
			// s, which is day 1, hour 1, minite 1, second 1. Values below 10 get a leading zero.
			long waitTimeSecond = (clientStartTime - currentTime) / 1000;
			day = waitTimeSecond / DayToSecond;
			hour = waitTimeSecond % DayToSecond / HourToSecond;
			minite = waitTimeSecond % HourToSecond / MiniteToSecond;
			second = waitTimeSecond % MiniteToSecond;
		}
		((TextView) activity.findViewById(R.id.text_wait_day)).setText(day < 10 ? "0" + Long.toString(day) : Long
				.toString(day));
		((TextView) activity.findViewById(R.id.text_wait_hour)).setText(hour < 10 ? "0" + Long.toString(hour) : Long
				.toString(hour));
		((TextView) activity.findViewById(R.id.text_wait_minite)).setText(minite < 10 ? "0" + Long.toString(minite)
				: Long.toString(minite));
		((TextView) activity.findViewById(R.id.text_wait_second)).setText(second < 10 ? "0" + Long.toString(second)
				: Long.toString(second));
	}

	private void onEachSecond() {
		// Does nothing once stopTimeChange has cleared the handler, which ends the tick chain.
		if (handler != null && runnable != null) {
			handler.postDelayed(runnable, 1000);
		}
	}

	private void initImageView(LinearLayout imageView, List<ImageDraftImpl> imageDraftList, int needWidth, int needHeight) {
		PagerImages pagerImages = new PagerImages(activity.getApplicationContext(), needWidth, needHeight,
				((ZhiyueApplication) activity.getApplication()).createScopedImageFetcher(), null,
				new PagerImages.Listerner() {

					@Override
					public void onPageScrollStateChanged(int state, int currentPosition) {
					}

					@Override
					public void onPageClick() {
					}

					@Override
					public void onContactClick() {
					}
				});
		pagerImages.setData(imageDraftList);
		imageView.addView(pagerImages.getView());
	}

	/**
	 * Returns null for null input and skips null entries. If every entry is null, the list is
	 * empty and initView then shows the no-image line.
	 */
	private static List<ImageDraftImpl> toImageDraft(final List<ImageInfo> images) {
		List<ImageDraftImpl> imageDraftList;
		if (images == null) {
			imageDraftList = null;
		} else {
			imageDraftList = new ArrayList<ImageDraftImpl>(images.size());
			for (ImageInfo imageInfo : images) {
				if (imageInfo != null) {
					imageDraftList.add(new ImageDraftImpl(imageInfo));
				}
			}
		}
		return imageDraftList;
	}

}
