// Stand-in for the ad SDK's error type; the stand-in never fails, so none is made.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this has no code, message or domain.
 */
public class AdError {
}
