/*
 * Keeps the given context and answers every ad event by returning at once; both activities use it
 * as the banner listener and subclass it for interstitials.
 */
package com.ralrovel.mirror;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * An AdListener with empty callbacks that subclasses can override.
 */
public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code falls to default and returns.
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
