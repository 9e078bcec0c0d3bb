package com.appnext.core;

/*
 * Stand-in for the Appnext SDK (com.appnext), not served here: only the members that the app
 * calls. Ad services are not rebuilt.
 */
public class AppnextError {
}
