package com.startapp.android.publish.adsCommon;

/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), not served here: only the members
 * that the app calls. Ad services are not rebuilt.
 */
public class Ad {
}
