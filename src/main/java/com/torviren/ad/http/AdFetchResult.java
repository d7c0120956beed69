package com.torviren.ad.http;

import com.torviren.ad.BFIOErrorCode;
import com.torviren.ad.model.BFIOInterstitalAd;

/**
 * The parsed ad of a fetch, or the reason there is none.
 */
public class AdFetchResult {
    /**
     * Both start null; the fetcher sets whichever applies.
     */
    private BFIOInterstitalAd adResponse;
    private BFIOErrorCode error;

    public BFIOInterstitalAd getAdResponse() {
        return adResponse;
    }

    public void setAdResponse(BFIOInterstitalAd adResponse) {
        this.adResponse = adResponse;
    }

    public BFIOErrorCode getError() {
        return error;
    }

    public void setError(BFIOErrorCode error) {
        this.error = error;
    }
}
