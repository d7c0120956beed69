/*
 * Plain stand-in for the Anymote protocol's key codes (a TV remote protocol, not rebuilt).
 */
package com.google.anymote;

public final class Key {
    public enum Code {
        KEYCODE_MEDIA_FAST_FORWARD, KEYCODE_MEDIA_PLAY, KEYCODE_MEDIA_REWIND, KEYCODE_DPAD_CENTER
    }
}
