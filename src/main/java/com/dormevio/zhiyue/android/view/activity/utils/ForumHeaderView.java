/*
 * Fills the header of a forum post or a reply with its author, time, location and level. The
 * constructor looks up each child view once from the given root and wraps the like button, its
 * count and its container in a LikeView. setDataOwner fills the header for the post itself and
 * keeps its like and comment counts, while setDataReplayer fills it for a reply, hiding those
 * counts and showing a reply number. Both setters build the same region-addr location text and
 * show at most one of the two level labels.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;

/**
 * 文章/评论区域的头部视图组件
 */
public class ForumHeaderView {
	final TextView name;
	final ImageView avatar;
	final TextView owner;
	final TextView time;
	final TextView likeCount;
	final TextView commentCount;
	final TextView commentNo;
	final ImageButton like;
	final LinearLayout layLike;
	final ImageView comment;

	final LikeView likeView;
	final TextView loc;
	final View root;

	final TextView ownerLevel;
	final TextView replyLevel;

	public ForumHeaderView(View root) {
		this.root = root;
		name = (TextView) root.findViewById(R.id.creatorName);
		avatar = (ImageView) root.findViewById(R.id.creatorAvatar);
		owner = (TextView) root.findViewById(R.id.creatorFlag);
		time = (TextView) root.findViewById(R.id.publish_date);
		likeCount = (TextView) root.findViewById(R.id.text_like_cnt);
		commentCount = (TextView) root.findViewById(R.id.text_comment_cnt);
		commentNo = (TextView) root.findViewById(R.id.text_comment_no);
		like = (ImageButton) root.findViewById(R.id.image_like);
		layLike = (LinearLayout) root.findViewById(R.id.lay_like);
		comment = (ImageView) root.findViewById(R.id.image_comment);
		loc = (TextView) root.findViewById(R.id.creatorLoc);
		ownerLevel = (TextView) root.findViewById(R.id.owner_user_level); 
		replyLevel = (TextView) root.findViewById(R.id.reply_user_level);
		// The LikeView is given the same lay_like, image_like and text_like_cnt views held in
		// layLike, like and likeCount, with forum_unlike and forum_like as its two images, so
		// these fields and the LikeView refer to the same widgets.
		likeView = new LikeView(root.findViewById(R.id.lay_like), (ImageButton) root.findViewById(R.id.image_like),
				(TextView) root.findViewById(R.id.text_like_cnt), R.drawable.forum_unlike, R.drawable.forum_like);
	}

	public void setDataOwner(ZhiyueScopedImageFetcher imageFetcher, String name, String avatar, String time, int likeCount, int commentCount,
			boolean liked, PortalRegion region, String addr, View.OnClickListener onClickListener,int userLevel) {
		this.commentNo.setVisibility(View.GONE);
		// setLiked is only called when liked is true; a false value calls nothing on the LikeView
		// here.
		this.likeView.setLikeCount(likeCount);
		if (liked) {
			this.likeView.setLiked();
		}
		// A blank avatar URL falls back to the app icon, so the avatar view gets an image request
		// in either case.
		if (StringUtils.isNotBlank(avatar)) {
			imageFetcher.loadCroppedImage(avatar, 0, 0, this.avatar);
		} else {
			imageFetcher.loadCroppedAppIcon(this.avatar.getContext(), this.avatar);
		}
		this.name.setText(name);
		this.time.setText(time);
		this.commentCount.setText("" + commentCount);
		// A null listener leaves any listener already on layLike in place.
		if (onClickListener != null) {
			layLike.setOnClickListener(onClickListener);
		}
		// Location text is only written when the region has a non-blank name: region "Beijing"
		// with addr "Chaoyang" gives the flag_from string followed by "Beijing-Chaoyang", and a
		// blank addr drops the "-" part.
		if (region != null && StringUtils.isNotBlank(region.getName())) {
			String locStr = root.getContext().getString(R.string.flag_from);
			locStr += region.getName();
			if (StringUtils.isNotBlank(addr)) {
				locStr += "-" + addr;
			}
			loc.setText(locStr);
		}
		//用户等级
		if(userLevel != 0){
			// Any non-zero level, negative included, is formatted with level_text onto ownerLevel,
			// and replyLevel is hidden so only the owner label shows.
			ownerLevel.setVisibility(View.VISIBLE);
			ownerLevel.setText(String.format(root.getContext().getString(R.string.level_text),userLevel));
			replyLevel.setVisibility(View.GONE);
		}else{
			ownerLevel.setVisibility(View.GONE);
			replyLevel.setVisibility(View.GONE);
		}
	}

	public void setDataReplayer(ZhiyueScopedImageFetcher imageFetcher, UserInfo opUser, String name, String avatar, String time, String no, PortalRegion region,
			String addr, int userLevel) {
		this.commentNo.setVisibility(View.VISIBLE);
		// The owner flag marks a reply whose name matches opUser's name; a null opUser hides it.
		if (opUser != null && StringUtils.equals(opUser.getName(), name)) {
			owner.setVisibility(View.VISIBLE);
		} else {
			owner.setVisibility(View.GONE);
		}
		// Replies hide the like button, both counts and the comment icon.
		like.setVisibility(View.GONE);
		likeCount.setVisibility(View.GONE);
		commentCount.setVisibility(View.GONE);
		comment.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(avatar)) {
			imageFetcher.loadCroppedImage(avatar, 0, 0, this.avatar);
		} else if (StringUtils.isBlank(name)) {
			imageFetcher.loadCroppedAppIcon(this.avatar.getContext(), this.avatar);
		}
		this.name.setText(name);
		this.time.setText(time);
		this.commentNo.setText(no);
		if (region != null && StringUtils.isNotBlank(region.getName())) {
			String locStr = root.getContext().getString(R.string.flag_from);
			locStr += region.getName();
			if (StringUtils.isNotBlank(addr)) {
				locStr += "-" + addr;
			}
			loc.setText(locStr);
		}
		//用户等级
		if(userLevel != 0){
			// Mirrors the owner case: a non-zero level shows on replyLevel and ownerLevel is
			// hidden.
			replyLevel.setVisibility(View.VISIBLE);
			replyLevel.setText(String.format(root.getContext().getString(R.string.level_text),userLevel));
			ownerLevel.setVisibility(View.GONE);
		}else{
			ownerLevel.setVisibility(View.GONE);
			replyLevel.setVisibility(View.GONE);
		}
	}

	public LikeView getLikeView() {
		return likeView;
	}
}
