/*
 * Image reference read from JSON; the mapper fills imageId directly.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ImageInfo {

	String imageId;

	public String getImageId() {
		return imageId;
	}
}
