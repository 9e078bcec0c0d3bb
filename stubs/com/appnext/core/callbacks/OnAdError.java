package com.appnext.core.callbacks;

/*
 * Stand-in for the Appnext SDK (com.appnext), not served here: only the members that the app
 * calls. Ad services are not rebuilt.
 */
public interface OnAdError {
    void adError(String error);
}
