package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not served here: only the
 * members that the app calls. Ad services are not rebuilt.
 */
public interface Ad {
}
