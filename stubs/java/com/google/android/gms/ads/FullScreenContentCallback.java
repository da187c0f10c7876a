package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: told when a full-screen stand-in ad shows and closes. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
