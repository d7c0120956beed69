/*
 * Fetches information for one video embed id on a background thread and hands the parsed
 * YouTubeModel, with any error set on it, to a listener on the UI thread. doInBackground checks
 * connectivity and downloads JSON from the formatted info URL via BFMAPIManager. It then parses
 * that JSON with a Gson whose Date adapter reads UTC timestamps. onPostExecute passes the model's
 * error and the model itself to the listener.
 */
package com.solrovia.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.solrovia.api.BFMAPIManager;
import com.solrovia.api.Error;
import com.solrovia.model.YouTubeModel;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class YTLoadTask  extends AsyncTask<String, Void, YouTubeModel>
{

	Gson gson;
	Context context;
	VideoSDK.YoutTubeEntityListener youtTubeEntityListener;

	public YTLoadTask(VideoSDK.YoutTubeEntityListener youtTubeEntityListener, Context context)
	{
		this.youtTubeEntityListener = youtTubeEntityListener;
		this.context = context;
	}

	private static final String YT_VIDEO_INFO_URL = "https://gdata.youtube.com/feeds/api/videos/%s?v=2&alt=jsonc";

	protected YouTubeModel doInBackground(String... params) {

		YouTubeModel youTubeModel=new YouTubeModel();
		// Only params[0] is read; it fills the %s in YT_VIDEO_INFO_URL.
		String embedId=params[0];
		// gson is rebuilt on every run and must exist before the parse below.
		buildGSON();
	    try {
			if (Utils.isConnected(context)) {
				String responseData = BFMAPIManager.getInstance()
						.fetchFromUrlNoExceptionDirect(String.format(YT_VIDEO_INFO_URL, embedId));
				// A null body records YT_INFO_NOT_RECEIVED. Any exception, including a JSON parse
				// failure, records INFO_NOT_RECEIVED on the model as it stands.
				if (responseData != null) {
					youTubeModel = gson.fromJson(responseData, YouTubeModel.class);
				} else
					youTubeModel.setErrorAPI(new Error(Error.ErrorType.YT_INFO_NOT_RECEIVED));
			} else youTubeModel.setErrorAPI(new Error(Error.ErrorType.NOT_COONECTED));
	    }catch (Exception e) {
			youTubeModel.setErrorAPI(new Error(Error.ErrorType.INFO_NOT_RECEIVED));
		}
		return youTubeModel;

	}

	@Override
	protected void onPostExecute(YouTubeModel result)
	{
		// The listener receives the model even when an error is set, so it must check the first
		// argument.
		youtTubeEntityListener.onResponse(result.getErrorAPI(),result);
	}

	private void buildGSON()
	{
		GsonBuilder gsonBuilder = new GsonBuilder();
		// The trailing Z is a quoted literal, so the pattern never reads a zone from the text;
		// setTimeZone below supplies it.
		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// TimeZone accepts Zulu as an alias for UTC.
		df.setTimeZone(TimeZone.getTimeZone("Zulu"));
		// Unparseable dates are mapped to null instead of failing the whole response
		gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>()
		{
			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
			{
				Date date = null;
				try
				{

					date = df.parse(json.getAsString());
				}
				catch (ParseException e)
				{

				}
				return date;
			}
		});
		gson = gsonBuilder.create();
	}
}
