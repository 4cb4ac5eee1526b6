/*
 * Builds a fixed-size, horizontally paged image gallery, with an optional contact view layered
 * over it. Page clicks, contact clicks and scroll state changes all go to one Listerner, which
 * must be non-null. setData installs a new adapter whose pages load their images through the
 * shared fetcher at the gallery size.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

import java.util.List;

public class PagerImages {

	public interface Listerner {
		public void onPageScrollStateChanged(int state, int currentPosition);

		public void onPageClick();

		public void onContactClick();
	}

	final Context context;
	final int needWidth, needHeight;
	final ZhiyueScopedImageFetcher imageFetcher;
	final FrameLayout root;
	final ViewPager viewPager;
	final View.OnClickListener onPageClick;

	public PagerImages(Context context, int needWidth, int needHeight, ZhiyueScopedImageFetcher imageFetcher,
			View contactView, final Listerner listerner) {
		this.context = context;
		this.needWidth = needWidth;
		this.needHeight = needHeight;
		this.imageFetcher = imageFetcher;
		root = new FrameLayout(context);
		viewPager = new ViewPager(context);
		// The pager gets exactly needWidth by needHeight, and the contact view is added after it
		// so it draws on top.
		root.addView(viewPager, needWidth, needHeight);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Reports whichever item is current when the state changes.
				listerner.onPageScrollStateChanged(state, viewPager.getCurrentItem());
			}
		});
		// One click listener shared by every page view.
		onPageClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listerner.onPageClick();
			}
		};
		if (contactView != null) {
			root.addView(contactView);
			contactView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listerner.onContactClick();
				}
			});
		}
	}

	public void setData(final List<ImageDraftImpl> imageDraftList) {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The list is not copied; the pager asks it for its size.
				return imageDraftList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own ImageView, since instantiateItem returns it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(context);
				imageView.setOnClickListener(onPageClick);
				// Scaled to the gallery size and not cropped; a failed load leaves the page blank.
				imageFetcher.loadImage(imageDraftList.get(position).getImageId(), needWidth, needHeight, imageView,
						null);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public View getView() {
		return root;
	}
}
