package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: a request carries nothing. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
