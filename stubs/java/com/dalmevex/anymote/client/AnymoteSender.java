/*
 * Plain stand-in for the Anymote protocol sender (a TV remote protocol, not rebuilt): it records
 * what it would send to the TV.
 */
package com.dalmevex.anymote.client;

import com.google.anymote.Key;

import java.util.ArrayList;
import java.util.List;

public class AnymoteSender {
    private final List<String> sent = new ArrayList<String>();

    public void sendUrl(String url) {
        sent.add(url);
    }

    public void sendKeyPress(Key.Code key) {
        sent.add(key.name());
    }
}
