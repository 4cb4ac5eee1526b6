/*
 * Shows a customer the coupon list of one shop. onCreate builds a GenericListController whose row
 * callback fills a ShopCouponItemViewHolder and opens the detail screen on tap with
 * REQUEST_LIST_ITEM. The data comes either from JSON saved in the instance state or from
 * CouponAsyncTask through LoaderCallback, which stores the result in couponItemMetas.
 * onActivityResult writes the returned remaining count into the matching item and redraws the
 * list. onSaveInstanceState writes couponItemMetas back out as JSON, so a recreated activity skips
 * the network load.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.CouponAsyncTask;
import com.dormevio.zhiyue.android.view.commen.GenericListController;

import java.util.List;

public class ShopCouponListForCustomerActivity extends FrameActivityBase {

	/**
	 * Request code passed to the detail screen and matched in onActivityResult.
	 */
	static final int REQUEST_LIST_ITEM = 0;

	/**
	 * Intent extra key for the shop id; start writes it and onCreate reads it.
	 */
	static final String SHOP_ITEM_ID = "shopItemId";
	/**
	 * Instance-state key under which the list is saved as JSON.
	 */
	static final String CouponItems = "CouponItems";

	public static void start(Activity activity, final String shopItemId) {
		Intent intent = new Intent(activity, ShopCouponListForCustomerActivity.class);
		intent.putExtra(SHOP_ITEM_ID, shopItemId);

		activity.startActivity(intent);
	}

	GenericListController<CouponItemMeta> listController;
	/**
	 * Shared by save, restore, LoaderCallback and onActivityResult, and null until the first load
	 * succeeds.
	 */
	CouponItemMetas couponItemMetas;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Before the first load finishes, nothing is saved, so a recreated activity loads again.
		if (couponItemMetas != null) {
			try {
				// If serialisation fails, the key is left out and onCreate reloads.
				String json = JsonWriter.writeValue(couponItemMetas);
				outState.putString(CouponItems, json);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_shop_for_customer);
		initSlidingMenu(true);
		// Stays hidden until LoaderCallback.onBegin shows it.
		findViewById(R.id.header_progress).setVisibility(View.GONE);

		final ZhiyueApplication application = (ZhiyueApplication) getApplication();
		// A single fetcher is shared by every row's image load.
		final ZhiyueScopedImageFetcher imageFetcher = application.createScopedImageFetcher();

		String shopItemId = getIntent().getStringExtra(SHOP_ITEM_ID);

		View topView = getLayoutInflater().inflate(R.layout.line_view, null);
		listController = new GenericListController<CouponItemMeta>(getActivity(),
				R.layout.coupon_list_item_for_shop_customer, topView, (ListView) findViewById(R.id.list),
				new GenericListController.SetViewCallBack<CouponItemMeta>() {
					@Override
					public void setData(View view, final CouponItemMeta couponItemMeta) {
						if (couponItemMeta != null) {
							// A new holder is built on each bind, so every call looks up the row's
							// views again.
							ShopCouponItemViewHolder shopCouponItemViewHolder = new ShopCouponItemViewHolder(view);
							shopCouponItemViewHolder.setData(couponItemMeta, imageFetcher);

							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The result returns to onActivityResult under
									// REQUEST_LIST_ITEM.
									CouponCustomerDetailCheckActivity.start(getActivity(), couponItemMeta, false, REQUEST_LIST_ITEM);
								}
							});
						}
					}
				});

		if (savedInstanceState != null) {
			// A missing key or a parse failure leaves couponItemMetas null, which falls through to
			// a network load.
			try {
				String json = savedInstanceState.getString(CouponItems);
				couponItemMetas = JsonParser.getValueEx(json, CouponItemMetas.class);
			} catch (Exception e) {
			}
		}

		if (couponItemMetas == null) {
			CouponAsyncTask couponAsyncTask = new CouponAsyncTask(application.getZhiyueModel());
			couponAsyncTask.loadShopCoupons(shopItemId, 0, new LoaderCallback(), true);
		} else {
			setViewData(couponItemMetas);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LIST_ITEM:
			// The detail screen returns "CouponId" and "CouponLeft". The default of -1 means a
			// missing count makes no change.
			if (resultCode == Activity.RESULT_OK && data != null) {
				final String couponId = data.getStringExtra("CouponId");
				final int left = data.getIntExtra("CouponLeft", -1);
				if (left >= 0) {
					// couponItemMetas is non-null here, because rows that open the detail screen
					// exist only after setViewData ran with it set.
					for (CouponItemMeta couponItemMeta : couponItemMetas.getItems()) {
						if (StringUtils.equals(couponItemMeta.getId(), couponId)) {
							couponItemMeta.setLeft(left);
							setViewData(couponItemMetas);
							// Stops at the first id match and redraws the whole list with the new
							// count.
							return;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载回调
	 */
	class LoaderCallback implements CouponAsyncTask.CouponListCallback {

		@Override
		public void onBegin() {
			findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
		}

		@Override
		public void handle(Exception e, CouponItemMetas result, int newCount) {
			findViewById(R.id.header_progress).setVisibility(View.GONE);
			if (e != null) {
				Notice.noticeException(getActivity(), e);
			} else {
				// Only a successful load replaces the stored list. On error the previous list and
				// views stay as they were.
				ShopCouponListForCustomerActivity.this.couponItemMetas = result;
				setViewData(result);
			}
		}
	}

	/**
	 * result must be non-null. Null or empty items swap the list for the empty-state layout.
	 */
	private void setViewData(CouponItemMetas result) {
		List<CouponItemMeta> itemMetas = result.getItems();
		listController.setData(itemMetas);
		if (itemMetas == null || itemMetas.size() == 0) {
			findViewById(R.id.list).setVisibility(View.GONE);
			findViewById(R.id.lay_coupon_created_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.list).setVisibility(View.VISIBLE);
			findViewById(R.id.lay_coupon_created_empty).setVisibility(View.GONE);
		}
	}

	class ShopCouponItemViewHolder {

		View view, coupon_progress_bar, image_none, image_coupon_rush;
		TextView text_coupon_name, text_coupon_valid_time_all, text_coupon_valid_time_begin, text_coupon_valid_time_end,
				text_coupon_limitless, text_coupon_leave_count, text_coupon_all_count;
		LinearLayout lay_coupon_valid_time, lay_coupon_leave_count;
		ImageView image_coupon;

		public ShopCouponItemViewHolder(View view) {
			this.view = view;
			text_coupon_name = (TextView) view.findViewById(R.id.text_coupon_name);
			text_coupon_valid_time_all = (TextView) view.findViewById(R.id.text_coupon_valid_time_all);
			lay_coupon_valid_time = (LinearLayout) view.findViewById(R.id.lay_coupon_valid_time);
			text_coupon_valid_time_begin = (TextView) view.findViewById(R.id.text_coupon_valid_time_begin);
			text_coupon_valid_time_end = (TextView) view.findViewById(R.id.text_coupon_valid_time_end);
			text_coupon_limitless = (TextView) view.findViewById(R.id.text_coupon_limitless);
			lay_coupon_leave_count = (LinearLayout) view.findViewById(R.id.lay_coupon_leave_count);
			text_coupon_leave_count = (TextView) view.findViewById(R.id.text_coupon_leave_count);
			text_coupon_all_count = (TextView) view.findViewById(R.id.text_coupon_all_count);
			coupon_progress_bar = view.findViewById(R.id.coupon_progress_bar);
			image_coupon = (ImageView) view.findViewById(R.id.image_coupon);
			image_none = view.findViewById(R.id.image_none);
			image_coupon_rush = view.findViewById(R.id.image_coupon_rush);
		}

		public void setData(CouponItemMeta couponItemMeta, ZhiyueScopedImageFetcher imageFetcher) {
			text_coupon_name.setText(couponItemMeta.getTitle());

			// Only the first image is loaded, at 150 by 150. The spinner hides when the fetch
			// callback runs.
			if (couponItemMeta.getImages() != null && couponItemMeta.getImages().size() > 0) {
				coupon_progress_bar.setVisibility(View.VISIBLE);
				image_coupon.setVisibility(View.VISIBLE);
				image_none.setVisibility(View.GONE);
				imageFetcher.loadImage(couponItemMeta.getImages().get(0).getImageId(), 150, 150,
						image_coupon, new ImageWorker.ImageQuery.Callback() {
							@Override
							public void handle(ImageWorker.ImageQuery query, Bitmap bitmap) {
								coupon_progress_bar.setVisibility(View.GONE);
							}
						});

			} else {
				image_none.setVisibility(View.VISIBLE);
				coupon_progress_bar.setVisibility(View.GONE);
				image_coupon.setVisibility(View.GONE);
			}

			// Only the from date decides which form is shown; to is displayed as it is, even if
			// blank.
			if (StringUtils.isBlank(couponItemMeta.getFrom())) {
				text_coupon_valid_time_all.setVisibility(View.VISIBLE);
				lay_coupon_valid_time.setVisibility(View.GONE);
			} else {
				text_coupon_valid_time_all.setVisibility(View.GONE);
				lay_coupon_valid_time.setVisibility(View.VISIBLE);
				text_coupon_valid_time_begin.setText(couponItemMeta.getFrom());
				text_coupon_valid_time_end.setText(couponItemMeta.getTo());
			}

			// Uses the same -1 convention as CouponTakeStatuItemView: an uncapped coupon shows the
			// limitless label.
			if (couponItemMeta.getTotal() == -1) {
				text_coupon_limitless.setVisibility(View.VISIBLE);
				lay_coupon_leave_count.setVisibility(View.GONE);
			} else {
				text_coupon_limitless.setVisibility(View.GONE);
				lay_coupon_leave_count.setVisibility(View.VISIBLE);
				text_coupon_leave_count.setText(Integer.toString(couponItemMeta.getLeft()));
				text_coupon_all_count.setText(Integer.toString(couponItemMeta.getTotal()));
			}

			// The rush badge reflects the time at bind only and is not refreshed until the row is
			// bound again.
			if (couponItemMeta.getClientStartTime() > System.currentTimeMillis()) {
				image_coupon_rush.setVisibility(View.VISIBLE);
			} else {
				image_coupon_rush.setVisibility(View.GONE);
			}
		}

	}

}
