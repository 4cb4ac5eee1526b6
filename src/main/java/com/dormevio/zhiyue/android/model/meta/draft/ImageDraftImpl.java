/*
 * Keeps only the image id taken from a non-null ImageInfo at construction.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

public class ImageDraftImpl {

	final String imageId;

	public ImageDraftImpl(ImageInfo imageInfo) {
		imageId = imageInfo.getImageId();
	}

	public String getImageId() {
		return imageId;
	}
}
