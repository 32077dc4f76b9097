package com.caldemex.thousand.plus.wallpapers.one;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network connection.
 */
public class CheckNetwork {

	    private static final String TAG = CheckNetwork.class.getSimpleName();
	    static int noInternet =0;

	    /**
	     * Check if there is any connectivity
	     *
	     * @param context
	     *            the context
	     * @return false if there is no active network, true otherwise
	     */
	    public static boolean isInternetAvailable(Context context) {
	        // getActiveNetworkInfo returns null when no network is active. That is the only case
	        // treated as offline.
	        ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);

	        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

	        if (info == null) {

	              // noInternet holds the last result: 1 after no network, 0 after a connected one. A
	              // network that is present but not connected leaves it unchanged.
	              noInternet =1;
	              return false;

	        } else {

	            if (info.isConnected()) {
	                noInternet =0;
	                return true;
	            } 
	        }
	        // Reached when a network exists but is not yet connected. That state also counts as
	        // available.
	        return true;
	    }

	    /**
	     * Get the network status
	     *
	     * @param context
	     *            the context
	     * @return the network status
	     */
	    public static String getNetworkStatus(Context context) {
	        ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);

	        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

	        if (info == null) {

	            // Callers compare the result to this same literal with ==. That matches only
	            // because equal literals are one interned instance, so the text must stay
	            // identical.
	            return ("No Internet Connection");

	        } else {

	            if (info.isConnected()) {

	                return ("Connected to Internet");
	            } else {

	                return ("Connecting to Internet");
	            }
	        }
	    }

}
