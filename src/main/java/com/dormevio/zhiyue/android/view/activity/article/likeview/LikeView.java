/*
 * Wraps a like button and its count label. It starts with the unliked image, and setLiked switches
 * to the liked one with no path back.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class LikeView {

	final View layLike;
	final ImageButton like;
	final TextView likeCount;
	final int likedResId;

	public LikeView(View layLike, ImageButton like, TextView likeCount, int unlikeResId, int likedResId) {
		this.layLike = layLike;
		this.like = like;
		this.likeCount = likeCount;
		this.likedResId = likedResId;
		like.setImageResource(unlikeResId);
	}

	public void setLikeCount(int count) {
		likeCount.setText(Integer.toString(count));
	}

	public void setLiked() {
		like.setImageResource(likedResId);
	}
}
