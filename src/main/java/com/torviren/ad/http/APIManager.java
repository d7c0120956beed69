package com.torviren.ad.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests of the ad module; callers run them off the main thread.
 */
public class APIManager {

    /**
     * Returns the body as UTF-8 text; a failed connection or a non-2xx answer throws.
     */
    public static String fetchFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body before returning, so the call blocks until the download ends.
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are read, so multibyte characters split across reads
            // stay intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Sends the request for its side effect, such as a tracking pixel; the answer is dropped.
     */
    public static void fetchFromUrlFireNForget(String url) throws IOException {
        // The body is still read in full; an IOException reaches the caller.
        fetchFromUrl(url);
    }
}
