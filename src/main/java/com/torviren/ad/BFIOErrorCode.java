package com.torviren.ad;

/**
 * Why an interstitial or a pre-roll could not be shown.
 */
public enum BFIOErrorCode {
    /**
     * NO_FILL is also reported when a pre-roll ad has no media file.
     */
    ID_NOT_FOUND, INTERNAL_ERROR, SERVER_ERROR, NO_FILL
}
