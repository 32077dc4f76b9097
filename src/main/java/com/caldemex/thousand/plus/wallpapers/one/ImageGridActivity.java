/*
 * Shows a shuffled grid of thumbnails with a banner ad, and opens a pager of full-size images when
 * one is tapped. onCreate sets up the image loader and ads, then, if a network is found, calls
 * loadRandomImage. That method clears both image caches, reorders smallLink and bigLink together
 * through shuffleLinks, and sets a new ImageAdapter that loads each thumbnail URL. Without a
 * network it shows a placeholder image and a retry button. The random button and the shuffle menu
 * item repeat the reload.
 */
package com.caldemex.thousand.plus.wallpapers.one;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class ImageGridActivity extends AbsListViewBaseActivity {
	
	private AdView adView;
	Bundle savedBundle;
	DisplayImageOptions options;
	
	int randomLoaded=0; //set once the links have been loaded, so onDestroy clears the caches
	/**
	 * Taken from smallLink in onCreate and used by shuffleLinks as the length of both new arrays,
	 * so bigLink must have at least this many entries.
	 */
	int arrayLength=0;
	
	LinearLayout retry,random,iretry;
	ImageView imageView;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.changeToStringBuilder();
		setContentView(R.layout.ac_image_grid);
		
		savedBundle = savedInstanceState;
		
		imageView = findViewById(R.id.ntwrk);
		// Must run before any displayImage call; loadRandomImage, called later in this method,
		// depends on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

		random = findViewById(R.id.random);
		  random.setVisibility(View.GONE);
		retry = findViewById(R.id.retry);
		iretry = findViewById(R.id.iretry);
		
		adView = findViewById(R.id.adView);
		// The ad stays hidden unless the network check below succeeds.
		adView.setVisibility(View.INVISIBLE);
		
		  retry.setVisibility(View.GONE);
		  iretry.setVisibility(View.GONE);
		  
	
		  
		listView = findViewById(R.id.gridview);

		// Shared by every thumbnail: a stub while loading, placeholders for an empty or failed
		// URI, caching in memory and on disk, and RGB_565 decoding, which uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		

		// Read before any shuffle; a shuffle keeps the length the same, so the value stays valid.
		arrayLength = smallLink.length;

	    	 //click event on grid item
	    	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the shuffled order; bigLink was reordered with the same
				// permutation, so the pager opens the matching full-size image.
				startImagePagerActivity(position);
			}
		});

		random.setOnClickListener(new View.OnClickListener()    
		{
			public void onClick(View v) {
				
				
				String networkStatus = CheckNetwork.getNetworkStatus(getApplicationContext()); 
				// Relies on getNetworkStatus returning this exact interned literal.
				if ("No Internet Connection"==networkStatus) {
					Toast.makeText(ImageGridActivity.this, networkStatus, Toast.LENGTH_SHORT).show();
				} 
				else { 
					loadRandomImage();
				}
			
				
			}
			
		});
		       
	   
		// isInternetAvailable also returns true when a network exists but is not yet connected, so
		// the grid loads in that case too.
		if (CheckNetwork.isInternetAvailable(ImageGridActivity.this)){
			
		
			listView.setVisibility(View.VISIBLE);
		
			loadRandomImage();     //load random image links
			
		
			//Ads
	    	 AdRequest adRequest = new AdRequest.Builder().build();
	    	 adView.loadAd(adRequest);
	    	 adView.setVisibility(View.VISIBLE);
	    	 
	    	 // Makes the ad view visible once an ad has actually loaded.
	    	 adView.setAdListener(new AdListener() {
	             @Override
	             public void onAdLoaded() {
	                 super.onAdLoaded();
	                 adView.setVisibility(View.VISIBLE);
	             }
	         });
	    	
		}
		 else {
			 
			 imageView.setVisibility(View.VISIBLE);
			 imageView.setImageResource(R.drawable.nic);
			 
			
			 iretry.setVisibility(View.VISIBLE);
			 
			 iretry.setOnClickListener(new View.OnClickListener()    
				{
					public void onClick(View v) {
						
						  onCreate(savedBundle);
						   
					}
					
				});
			 
				
			 
		} 
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets BaseActivity handle its rate, more-apps and disclaimer items first.
		super.onOptionsItemSelected(item);
	    boolean result = false;
		switch (item.getItemId()) {
	    case R.id.shuffle:
	    	String networkStatus = CheckNetwork.getNetworkStatus(getApplicationContext()); 
			if ("No Internet Connection"==networkStatus) {
				Toast.makeText(ImageGridActivity.this, networkStatus, Toast.LENGTH_SHORT).show();
			} 
			else { 
					// Hides the offline placeholder and retry button, which stay visible after an
					// offline start until a later reload.
					iretry.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					loadRandomImage();
			}
	    	result = true;
        break;
    default:
        break;
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// Stops pending image loads before leaving.
		imageLoader.stop();
		adView.pause();
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		adView.resume();
	    super.onResume();
	   
	}
	
	@Override
	public void onDestroy() {
		adView.destroy();
		// The adapter and cached images exist only after loadRandomImage has run, so they are
		// cleared only then.
		if(randomLoaded==1) {
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		listView.setAdapter(null);
		}
	   super.onDestroy();
	   
	}
	
	void loadRandomImage() {
		
	
		     
		// With both caches cleared, each thumbnail in the new order is loaded again rather than
		// served from a cache.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		// shuffleLinks also replaces bigLink, so after this line both arrays follow the same
		// permutation.
		smallLink = shuffleLinks();
		listView.setAdapter(new ImageAdapter());
		
		randomLoaded =1;
	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smallLink.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click handler works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Inflates only when no recycled view is offered; the holder kept as the view's tag
			// spares findViewById calls when a view is reused.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = view.findViewById(R.id.image);
				holder.spinner = view.findViewById(R.id.loading);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The spinner shows when loading starts and hides on failure or completion; on failure
			// the options put ic_error in the image view.
			imageLoader.displayImage(smallLink[position].toString(), holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.spinner.setVisibility(View.GONE);
					
				}
			});

			return view;
		}
	}

	static class ViewHolder {
		ImageView imageView;
		ProgressBar spinner;
	}
	


	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
		// Turns each StringBuilder into a String so the whole array can travel in the intent as a
		// String[] extra under the key "bigLink".
		String[] links = new String[bigLink.length];
		for (int i=0;i<links.length ; i++) {
			links[i]=bigLink[i].toString();
		}
		intent.putExtra("bigLink", links);
		startActivity(intent);
	}

	
	private static final String TEST_FILE_NAME = "splash_screen.png";


	private void copyTestImageToSdCard(final File testImageOnSdCard) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Copy test image from assets to SD card
				try (InputStream input = getAssets().open(TEST_FILE_NAME);
						FileOutputStream fos = new FileOutputStream(testImageOnSdCard)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = input.read(buffer)) != -1; ) {
						fos.write(buffer, 0, n);
					}
					fos.flush();
				} catch (IOException e) {
					L.w("Can't copy test image onto SD card");
				}
			}
		}).start();
	}

	  /**
	   * Builds one random permutation of 0..arrayLength-1 and applies it to both arrays. For
	   * example, the order [2,0,1] gives [s2,s0,s1] and [b2,b0,b1]. bigLink is assigned here, but
	   * the small array is returned, so smallLink changes only when the caller stores the result.
	   */
	  StringBuilder[]shuffleLinks() {
		  
		      ArrayList<Integer> order = new ArrayList<Integer>();
		      
		      for(int i =0 ; i < arrayLength ; i++ )
		         {
		            order.add(i);
		      }
		      
		      // Shuffles with a default random source, so each call gives a new order.
		      Collections.shuffle(order);

		      StringBuilder[] shuffledSmallLink = new StringBuilder[arrayLength];
		      StringBuilder[] shuffledBigLink = new StringBuilder[arrayLength];
		      
		    	  for (int k = 0; k < arrayLength; k++) {
					
		    		  int index = order.get(k);
		    		      
		    		      shuffledSmallLink[k]=smallLink[index];
		    		      shuffledBigLink[k]=bigLink[index];
		    		  
		    	  }  
		    	  bigLink=shuffledBigLink;
		      return shuffledSmallLink;
	  }
}
