/*
 * Loads a server image by id on a background thread, reshapes it as an ImageQuery asks, and
 * delivers it on the main thread to an ImageView and an optional callback.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class ImageWorker {

	public static class ImageQuery {

		public interface Callback {
			public void handle(ImageQuery query, Bitmap bitmap);
		}

		final String imageId;
		final int width, height;
		final boolean cropped;

		ImageQuery(String imageId, int width, int height, boolean cropped) {
			this.imageId = imageId;
			this.width = width;
			this.height = height;
			this.cropped = cropped;
		}
	}

	final ZhiyueModel zhiyueModel;

	ImageWorker(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	void load(final ImageQuery query, final ImageView imageView, final ImageQuery.Callback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Any exception while fetching, decoding or reshaping turns into a null bitmap
				// rather than an error.
				try {
					return process(zhiyueModel.getImage(query.imageId), query);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null bitmap leaves the view's current image in place, but the callback still
				// runs so callers can react to the failure.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				if (callback != null) {
					callback.handle(query, bitmap);
				}
			}
		}.execute();
	}

	/**
	 * Scales only when both sizes are positive, then center-crops to a square; for example, a
	 * 300x200 bitmap crops to 200x200 starting at x=50, y=0.
	 */
	static Bitmap process(Bitmap bitmap, ImageQuery query) {
		if (query.width > 0 && query.height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, query.width, query.height, true);
		}
		if (query.cropped) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
					size, size);
		}
		return bitmap;
	}
}
