/*
 * Page of coupons from the shop query; items may be null.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import java.util.List;

public class CouponItemMetas {

	List<CouponItemMeta> items;

	public List<CouponItemMeta> getItems() {
		return items;
	}
}
