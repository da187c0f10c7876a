package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: the stand-in loads never fail, so no error is made. */
public class LoadAdError extends AdError {
}
