/*
 * Public entry points that build ImageQuery values and pass them to ImageWorker.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class ZhiyueScopedImageFetcher extends ImageWorker {

	public ZhiyueScopedImageFetcher(ZhiyueModel zhiyueModel) {
		super(zhiyueModel);
	}

	public void loadImage(String imageId, int width, int height, ImageView imageView, ImageQuery.Callback callback) {
		load(new ImageQuery(imageId, width, height, false), imageView, callback);
	}

	public void loadCroppedImage(String imageId, int width, int height, ImageView imageView) {
		load(new ImageQuery(imageId, width, height, true), imageView, null);
	}

	/**
	 * Runs synchronously with no network request. It decodes the launcher icon resource and passes
	 * it through process with zero sizes, so only the square crop applies. The null id is never
	 * read.
	 */
	public void loadCroppedAppIcon(Context context, ImageView imageView) {
		imageView.setImageBitmap(process(BitmapFactory.decodeResource(context.getResources(),
				context.getApplicationInfo().icon), new ImageQuery(null, 0, 0, true)));
	}
}
