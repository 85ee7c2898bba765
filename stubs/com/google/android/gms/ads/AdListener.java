package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads AdListener (no ads are served here, so no event ever reaches it).
 */
public abstract class AdListener {
}
