/*
 * Supplies the options menu shared by the activities that extend it. It inflates main_menu and
 * handles three items: opening the app's store listing, opening the developer's store page, and
 * showing a disclaimer dialog. It also gives subclasses the image loader's shared instance. Any
 * other item returns false, so a subclass can call this first and then handle its own items, as
 * ImageGridActivity does.
 */
package com.caldemex.thousand.plus.wallpapers.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
	
	
	/**
	 * Both store URLs are sent as ACTION_VIEW data, so whichever installed app handles that URL
	 * opens it, whether a store app or a browser.
	 */
	private static String appStoreAppLink =  "https://play.google.com/store/apps/details?id=com.caldemex.thousand.plus.wallpapers.one";
	private static String appStoreCompanyLink =  "https://play.google.com/store/apps/developer?id=Brightleaf";
	
	/**
	 * getInstance returns the library's singleton; it must be given a configuration with init
	 * before any image is displayed, which ImageGridActivity does in onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Body text of the disclaimer dialog built in onOptionsItemSelected.
	 */
	String msg = "\nLegal Disclaimer:\n\n"
			+ "Brightleaf respectfully states that all contents,files,images found here are believed to be "
			+ "in the \"PUBLIC DOMAIN\". All of the contents are displayed are of unknown origin and "
			+ "represents only to respective owners with their full rights and authority. Brightleaf does not "
			+ "intend to infringe or claim any legitimate intellectual right, artistic rights or copyright "
			+ "or  responsible for violating any ownership of any content which are owned by others. "
			+ "If you are the rightful owner of any of the contents/entities posted here, and you do not "
			+ "want it to be displayed or if you require a suitable credit, then you are kindly requested "
			+ "to contact at Brightleaf following address with necessary documents and information. We will "
			+ "immediately do whatever is needed either for the image to be removed or provide credit where "
			+ "it is due.\n\n"
			+ "Brightleaf mail address: contact@brightleaf.example";
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_menu, menu);
	    // Returning true lets the inflated menu be shown.
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so the three handled cases need no assignment; only the default case
		// clears it, reporting the item as not consumed.
		boolean result = true;
	    switch (item.getItemId()) {
	    case R.id.rate_us:
	    	 Intent rateintent = new Intent(Intent.ACTION_VIEW);
	    	 rateintent.setData(Uri.parse(appStoreAppLink));
			 startActivity(rateintent);
        break;
	    case R.id.item_more_apps:
	        Intent moreIntent = new Intent(Intent.ACTION_VIEW);
	        moreIntent.setData(Uri.parse(appStoreCompanyLink));
	        startActivity(moreIntent);
	        break;
	    case R.id.item_disclaimer:
			// The dialog is cancelable, so the back key dismisses it as well as the Ok button.
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
	  
			// set dialog message
			builder
					.setMessage(msg)
					.setCancelable(true)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// if this button is clicked, close the dialog
							dialog.cancel();
						}
					});
	  
				// create alert dialog
				AlertDialog alert = builder.create();
	  
				// show alert dialog
				alert.show();
			break;
	    default:
	    	result = false;
        break;
		}
	    return result;
	}

}
