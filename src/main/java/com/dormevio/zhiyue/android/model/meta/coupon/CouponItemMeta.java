/*
 * Coupon record that the shared mapper reads and writes field by field.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

public class CouponItemMeta {

	String id, title, description, from, to;
	int total, left;
	List<ImageInfo> images;
	long clientStartTime;

	/**
	 * Turns the server's relative waitTime into an absolute local time when the JSON is parsed;
	 * waitTime 5000 read at clock T gives T+5000. Writing stores clientStartTime itself, so
	 * reparsing an Intent copy keeps the original start.
	 */
	@JsonSetter("waitTime")
	void setWaitTime(long waitTime) {
		clientStartTime = System.currentTimeMillis() + waitTime;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public int getTotal() {
		return total;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public List<ImageInfo> getImages() {
		return images;
	}

	public long getClientStartTime() {
		return clientStartTime;
	}
}
