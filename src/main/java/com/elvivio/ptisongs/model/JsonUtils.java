/*
 * Network helpers: one reports whether an active network is connected, and the other reads a whole
 * GET response body as a single UTF-8 string.
 */
package com.elvivio.ptisongs.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class JsonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Returns the body of the answer to a GET of url.
     */
    public static String getJSONString(String url) throws IOException {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException. The try
            // block closes the stream either way.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
