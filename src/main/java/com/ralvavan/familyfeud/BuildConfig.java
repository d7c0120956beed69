package com.ralvavan.familyfeud;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
