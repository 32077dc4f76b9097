// Stand-in for Google Mobile Ads' AdView, which is not served here: a plain FrameLayout with the
// members this app calls. It serves no ad, so its listener is never told of one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
