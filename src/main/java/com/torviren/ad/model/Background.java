package com.torviren.ad.model;

import java.io.Serializable;

/**
 * Background picture of an interactive ad for one orientation.
 */
public class Background implements Serializable {
    /**
     * Final, so a background cannot change once it is built.
     */
    private final int width;
    private final int height;
    private final String src;

    public Background(int width, int height, String src) {
        this.width = width;
        this.height = height;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
