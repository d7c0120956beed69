/*
 * Logs an app-install referral by filling a URL template with values from app resources, the
 * device model and SDK, the platform and the broadcast's "referrer" extra, then sending it as an
 * HTTP GET on a background AsyncTask. onReceive stores the key and other values in instance fields
 * that the signing step reads later on the worker thread. fetchFromUrlNoException signs the URL,
 * opens it and reads the response as UTF-8 text, which doInBackground only logs.
 */
package com.ralvavan.familyfeud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.dalmevex.common.AndroidUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

import twitter4j.internal.http.BASE64Encoder;

public class AnalyticsReceiver extends BroadcastReceiver {
	/**
	 * The placeholders are filled in this order: app id, UUID, version, device string, platform
	 * and referral, each already URL-encoded.
	 */
	public static String url_template = "http://log.analytics.example/analytics/metric/log/referral?app_build_id=%s&u=%s&v=%s&d=%s&p=%s&referral=%s";
    private String app_key = null;
    private String app_id = null;
    private String version = null;
    private String platform = null;
    private SharedPreferences usrPref;

    @Override
    public void onReceive(Context context, Intent intent) {
		try {
		    app_id = context.getResources().getString(R.string.bfm_id);
		    app_key = context.getResources().getString(R.string.bfm_key);
		    version = context.getResources().getString(R.string.bfm_version);
		    usrPref = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		    platform = URLEncoder.encode(AndroidUtils.getPlatform(context));
	        // For example, model "Pixel" on SDK "19" gives "Pixel_19" before encoding.
	        String user = URLEncoder.encode(Build.MODEL +"_"+ Build.VERSION.SDK);
	        
			// An intent without a "referrer" is reported as "None".
			if (intent.getStringExtra("referrer") != null) {
			    // Decoding and then encoding again puts the referrer into the query encoded once,
			    // whether or not it arrived percent-encoded.
			    String referrer = URLDecoder.decode(intent.getStringExtra("referrer"));
			    Log.i("AnalyticsReceiver",  referrer);
			    referrer = URLEncoder.encode(referrer);
			    VideoSDK info = VideoSDK.getInstance(context);
			    info.getAppInfo();
			    String url = String.format(url_template, app_id, Utils.getAndSaveUUID(context, usrPref, app_id), version, user, platform, referrer);
			    Log.i("AnalyticsReceiver", url);
				AnalyticsReceiver.PostTask post = new AnalyticsReceiver.PostTask();
				post.execute(url);
			}
			else {
			    String url = String.format(url_template, app_id, Utils.getAndSaveUUID(context, usrPref, app_id), version, user, platform, "None");
			    Log.i("AnalyticsReceiver", url);
				AnalyticsReceiver.PostTask post = new AnalyticsReceiver.PostTask();
				post.execute(url);
			}
		} catch (Exception e) {}
	}
	
	private class PostTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Only the first URL passed to execute is fetched.
			String url = params[0];
			// Logs the response body, or "null" if the fetch failed.
			Log.i("AnalyticsReceiver", String.valueOf(fetchFromUrlNoException(url)));
			return("All Done!");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
	
	public String fetchFromUrlNoException(String url) {
		
		String result = null;
		try {
			String url_sig = addSecuirtyModel(url);

			URL obj = new URL(url_sig);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			con.connect();
			// For an error status, getInputStream throws, so the exception is printed and null is
			// returned.
			InputStream is = con.getInputStream();
			result = convertStreamToString(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// Appends a timestamp and a SHA-256 signature of key + query string as access_key
	private synchronized String addSecuirtyModel(String url) {
		String ret = url;
		// Without a key, the URL is returned unchanged, with no timestamp.
		if (app_key != null) {
			try{
				url = url + "&timestamp=";
				url = url + System.currentTimeMillis();
				// The signed text is the key plus everything after the first '?', timestamp
				// included: "...?a=1&timestamp=5" signs key + "a=1&timestamp=5". If there is no
				// '?', indexOf gives -1 and the whole URL is signed.
				int indx = url.indexOf("?");
				String str = url.substring(indx+1);
				str = app_key + str;
				MessageDigest md;
				md = MessageDigest.getInstance("SHA-256");
		        
		        md.reset();
		        byte[] buffer = str.getBytes();
		        md.update(buffer);
		        byte[] digest = md.digest();
		        String signature = BASE64Encoder.encode(digest);
		        // Base64 output can contain '+', '/' and '=', so it is percent-encoded before it
		        // goes into the query.
		        signature = java.net.URLEncoder.encode(signature, "US-ASCII");
		        ret  = url + "&access_key=" + signature;
			}catch(Exception ex){
				// If hashing fails, the URL keeps its timestamp but gets no access_key.
				ret = url;
			}
		}
		return ret;
	}
	
	/**
	 * Returns null for a null stream and otherwise copies it in 1024-char chunks, closing the
	 * stream even if reading fails.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		String result = null;
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}

			result = writer.toString();
		}
		return result;
	}
}
