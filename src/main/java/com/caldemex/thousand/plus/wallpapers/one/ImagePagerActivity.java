/*
 * Shows a swipeable pager of full images whose URIs come in the launching intent's "bigLink"
 * extra, one page per entry, opening on the position given by the IMAGE_POSITION extra. onCreate
 * reads the extras and builds one set of display options before it attaches the adapter, because
 * the adapter reads bigLink and options each time the pager asks for a page. Each page is inflated
 * on demand and handed to the inherited imageLoader with a listener that shows and hides its
 * spinner. The page is removed again when the pager discards it.
 */
package com.caldemex.thousand.plus.wallpapers.one;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the full images of bigLink, one page each, starting at the tapped position.
 */
public class ImagePagerActivity extends BaseActivity {

	ViewPager pager;
	DisplayImageOptions options;
	/**
	 * The only data source: getCount returns its length and page i loads bigLink[i].
	 */
	String[] bigLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		Bundle extras = getIntent().getExtras();
		bigLink = extras.getStringArray("bigLink");
		// Falls back to the first page when the extra is absent.
		int pagerPosition = extras.getInt(Constants.Extra.IMAGE_POSITION, 0);

		// One options object is shared by every page. RGB_565 uses 2 bytes per pixel instead of
		// the 4 of ARGB_8888, and considerExifParams lets the loader rotate images by their EXIF
		// orientation.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		pager = findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Must follow setAdapter, because ViewPager has no items to select until an adapter is
		// set. For example, position 4 opens on the fifth page.
		pager.setCurrentItem(pagerPosition);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bigLink.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
			ImageView imageView = view.findViewById(R.id.image);
			final ProgressBar spinner = view.findViewById(R.id.loading);

			// The spinner shows while loading and is hidden on failure or completion.
			imageLoader.displayImage(bigLink[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			// The inflated view itself is returned as the page's key object, which
			// isViewFromObject and destroyItem rely on.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view as its own
			// key.
			return view == object;
		}
	}
}
