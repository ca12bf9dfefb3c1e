/*
 * Stand-in for the ad service's AdView: the app only declares fields of this type and never
 * calls them, so it is an empty class that lets the code compile and run without ads.
 */
package com.google.android.gms.ads;

public class AdView {
}
