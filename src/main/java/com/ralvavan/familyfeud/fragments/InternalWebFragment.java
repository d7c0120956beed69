/*
 * Shows the web page of the group child selected in the host activity inside an embedded WebView,
 * under a header with that child's name and back, forward and reload buttons. initFragment
 * inflates the layout and wires the views once; each onResume calls refresh, which loads the
 * child's page URL, configures the WebView and logs a page-view event, or shows the splash when
 * the activity has no groups. A MoPub banner is loaded at setup only when the ad config enables
 * it. Header clicks reach onClickFragment, which maps them to WebView history navigation.
 */
package com.ralvavan.familyfeud.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.Status;
import com.solrovia.sdk.VideoSDK;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;

public class InternalWebFragment extends GenericFragment {
	private WebView webView;
	private TextView header_title = null;
	View header_container = null;
	View main_container = null;
	InternalWebFragment instance = null;
	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
	    mView = inflater.inflate(R.layout.internal_fragment, null);
	    setupViews();
	    loadColors();	
	}

	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void refresh() {
		
		if (baseActivity.groups != null) {
			header_title.setText(baseActivity.selectedGroupChild.getName());
			webView.loadUrl(baseActivity.selectedGroupChild.getPageContentUrl());
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebChromeClient(new WebChromeClient() {
				
				public void onProgressChanged(WebView view, int progress) {
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			// Records a page view under the fixed tag "INTERNALWEB" with the selected child's
			// name.
			VideoSDK.getInstance(baseActivity).eventPageTracker("INTERNALWEB", baseActivity.selectedGroupChild.getName());
		} else {
			baseActivity.showSplash();
		}
		super.onResume();
	}
	
	@Override
	public void onResume() {
	    refresh();
	    super.onResume();
	}
	
	private MoPubView mAdView;
	
	/**
	 * Runs once from initFragment, right after the layout is inflated.
	 */
	private void setupViews() {
		header_container = findViewById(R.id.header_container);
		header_title = (TextView) findViewById(R.id.header_title);
		main_container = findViewById(R.id.container);
		webView = (WebView) findViewById(R.id.webView);
		findViewByIdOnClick(R.id.header_toggle);
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
		// The banner loads only when the config exists, ads are enabled overall, and a banner
		// entry exists and is enabled; otherwise mAdView stays null.
		if (adClientResponse != null && adClientResponse.getAdStatus() == Status.ENABLED && 
			adClientResponse.getBanner() != null && adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());	
			mAdView.loadAd();
		}
		findViewByIdOnClick(R.id.header_forward);
		findViewByIdOnClick(R.id.header_back);
		findViewByIdOnClick(R.id.header_reload);

		if (baseActivity.appInfo != null && baseActivity.appInfo.getUi() != null) {
			AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("header_text"), getResources().getDrawable(R.drawable.page_arr_right));
			AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("header_text"), getResources().getDrawable(R.drawable.arr_left));
			AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("header_text"), getResources().getDrawable(R.drawable.refresh));
		}
		
		
	}

	@Override
	public void onClickFragment( View v ) {
		// Only the back, reload and forward ids act here; any other id falls through with no
		// effect.
		switch(v.getId()) {		

		case R.id.header_back:
			webView.goBack();
			break;
			
		case R.id.header_reload:
			webView.reload();
			break;
			
		case R.id.header_forward:
			webView.goForward();
			break;

		}
	}

}
