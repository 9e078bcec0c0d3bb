package org.web;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Stand-in for the web client library the app was built with, served under no such name: its
 * calls are jsoup's, so it hands on to org.jsoup.
 */
public class WebClient {
    public static Connection connect(String url) {
        return Jsoup.connect(url);
    }
}
