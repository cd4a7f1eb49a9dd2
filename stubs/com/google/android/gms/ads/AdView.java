// Stand-in for the ad service's banner: no ad service is reached here, so it stays empty and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing; the library's loadAd requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
