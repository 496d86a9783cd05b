/*
 * Ad slot identifiers for splash, banner and express placements, each in local, top and location
 * variants. As compile-time constants they are inlined into callers, so a change needs dependents
 * recompiled.
 */
package com.melnoto.netbar.identification.utils;

public class Constants {

    public static final String AD_SPLASH = "YOUR_AD_SPLASH_ID";
    public static final String AD_BANNER_LOCAL = "YOUR_AD_BANNER_LOCAL_ID";
    public static final String AD_BANNER_TOP = "YOUR_AD_BANNER_TOP_ID";
    public static final String AD_BANNER_LOCATION = "YOUR_AD_BANNER_LOCATION_ID";
    public static final String AD_EXPRESS_LOCAL = "YOUR_AD_EXPRESS_LOCAL_ID";
    public static final String AD_EXPRESS_TOP = "YOUR_AD_EXPRESS_TOP_ID";
    public static final String AD_EXPRESS_LOCATION = "YOUR_AD_EXPRESS_LOCATION_ID";

}
