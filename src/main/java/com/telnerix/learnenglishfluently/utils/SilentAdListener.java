/*
 * Supplies an AdListener in which every callback has an empty body, so attaching it makes load,
 * open, close and failure events do nothing.
 */
package com.telnerix.learnenglishfluently.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class SilentAdListener extends AdListener {

    private Context context;

    public SilentAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The switch has no cases, so every error code is ignored.
        switch (errorCode) {

        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {
    }
}
