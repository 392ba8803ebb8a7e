package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner, which is not served here and not rebuilt: a plain View
 * that the layouts show as a placeholder bar. loadAd fetches nothing.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real AdView starts loading an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
