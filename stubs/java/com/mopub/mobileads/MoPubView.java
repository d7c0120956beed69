/*
 * Plain stand-in for the MoPub banner view (an ad service, not rebuilt): it keeps the ad unit and
 * shows a labelled placeholder where the banner would be.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * No ad request is made; the placeholder shows at once.
     */
    public void loadAd() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad " + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
    }

    public void destroy() {
        removeAllViews();
    }
}
