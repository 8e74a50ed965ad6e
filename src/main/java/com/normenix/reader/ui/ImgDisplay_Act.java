/*
 * Pages through images, each shown in a zoomable PhotoView, for the URL array passed as "urls",
 * with "galleryposition" as the start index. onCreate reads both extras, makes an empty bitmap
 * list, and calls initImagePager. initImagePager finds the loading layout and the pager and starts
 * an ImageLoadTask that holds this activity. ImagePagerAdapter is an inner class that reads the
 * bitmaps and photoViews lists directly and records the view it last created in currentPhotoView.
 * onDestroy recycles currentBitmap and no other bitmap.
 */
package com.normenix.reader.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.normenix.reader.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** 头像显示页面 */
public class ImgDisplay_Act extends MainBaseActivity {

	ViewPager viewPager;
	/**
	 * The one bitmap that onDestroy recycles; the entries in bitmaps are left alone.
	 */
	Bitmap currentBitmap;
	List<Bitmap> bitmaps;
	List<PhotoView> photoViews;
	String[] imageUrls;
	/**
	 * Defaults to 0 when the intent has no "galleryposition".
	 */
	int initialPosition;
	RelativeLayout loadingLayout;
	PhotoView currentPhotoView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_img_act);
		initToolbar();
		// Needs non-null extras, and "urls" must hold a String[], or this line throws.
		imageUrls = ((String[]) getIntent().getExtras().get("urls"));
		initialPosition = getIntent().getExtras().getInt("galleryposition", 0);
		bitmaps = new ArrayList<Bitmap>();
		initImagePager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void initImagePager() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		photoViews = new ArrayList<PhotoView>();
		// The task gets this activity, through which it can reach bitmaps, photoViews, the pager
		// and the loading layout.
		new ImageLoadTask(this).execute();
	}

	private void initToolbar() {
		initViews();
		setTitleText("查看头像");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new ImageDisplayBackListener(this));
	}

	@Override
	protected void onDestroy() {
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Page count and content come from bitmaps, not imageUrls, so the count grows only as bitmaps
	 * are added.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, so a view matches only itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view stored at that index, which instantiateItem placed there.
			container.removeView(photoViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns null while no bitmaps are loaded. Pages are the loaded bitmaps, so an image
			// that failed to load has no page.
			if (bitmaps.size() > 0) {
				// A new PhotoView per instantiation; currentPhotoView always points at the latest
				// one, not necessarily the visible page.
				currentPhotoView = new PhotoView(ImgDisplay_Act.this, null);
				currentPhotoView.setImageBitmap(bitmaps.get(position));
				container.addView(currentPhotoView);
				// Removing and then adding at the same index replaces that slot; remove needs an
				// entry already at position, so with three entries, position 1 swaps out the
				// second.
				photoViews.remove(position);
				photoViews.add(position, currentPhotoView);
				return currentPhotoView;
			} else {
				return null;
			}
		}

	}

}
