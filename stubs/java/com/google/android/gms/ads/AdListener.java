// Stand-in for Google Mobile Ads' AdListener, which is not served here: the callback the app
// overrides. The stand-in AdView never calls it, since it serves no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
