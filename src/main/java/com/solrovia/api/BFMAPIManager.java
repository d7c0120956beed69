/*
 * Sends HTTP requests to a remote API through one shared instance and turns the reply bodies into
 * model objects. Most public methods hand a URL and key to fetchFromUrl, postURL or postURLBAB.
 * Those helpers run the URL through Utils.decodeCustom, sign it with addSecuirtyModel and read the
 * whole reply as UTF-8 text. Many callers then treat the plain-text reply "Access Key is not
 * correct" as BFMAccessKeyException, parse any other body with Gson, and some map parse failures
 * to BFMParseException. The NoException variants return null instead of throwing, and callUrlAsync
 * only queues a request and logs its reply.
 */
package com.solrovia.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.solrovia.logging.Logger;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.ChannelData;
import com.solrovia.model.EntryClientSingle;
import com.solrovia.model.GenericResponseClient;
import com.solrovia.model.GroupResponse;
import com.solrovia.model.HomeBannerWrapper;
import com.solrovia.model.HomeChannel;
import com.solrovia.model.RSSListingResponse;
import com.solrovia.model.ResponseVideo;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.UserCommentListResponse;
import com.solrovia.model.UserCommentResponse;
import com.solrovia.model.UserInfoResponse;
import com.solrovia.model.UserLoginRequest;
import com.solrovia.model.UserRegisterRequest;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.VineLoginRequest;
import com.solrovia.model.YTData;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialCommentsResponse;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialLikesResponse;
import com.solrovia.model.social.VineLoginResponse;
import com.solrovia.util.Base64;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class BFMAPIManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the gson built below.
	 */
	private static BFMAPIManager _instance = new BFMAPIManager();
	/**
	 * Built by buildGSON with a Date adapter. Only the methods that call gson.fromJson get that
	 * adapter; the ones using new Gson() parse dates with Gson's defaults.
	 */
	private Gson gson;
	/**
	 * Static and shared by every callUrlAsync call. Its callbacks run asynchronously, so
	 * callUrlAsync returns before the reply arrives.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();


	private  BFMAPIManager() {
		buildGSON();
	}
	
	public static BFMAPIManager getInstance(){
		return _instance;
	}
	
	/**
	 * Compresses the bitmap to PNG and posts it as a multipart form with an uploaded part and a
	 * photoCaption part. Any failure is logged under the exception's class name and is not
	 * rethrown.
	 */
	public void executeMultipartPost(Bitmap bm,String url,String key) throws Exception {
		try {
			// The URL goes through Utils.decodeCustom before logging and signing. Every request
			// method does this except fetchFromUrlNoExceptionDirect.
			String requestUrl = Utils.decodeCustom(url);
			Logger.logDebug("VideoSDK-BFM", requestUrl);
			requestUrl = addSecuirtyModel(requestUrl, key);
			
			
	          ByteArrayOutputStream bos = new ByteArrayOutputStream();
	          // PNG is lossless, so the quality value 75 has no effect on the bytes produced.
	          bm.compress(Bitmap.CompressFormat.PNG, 75, bos);
	          
	          byte[] data = bos.toByteArray();
	          // A fresh DefaultHttpClient is made per call; nothing is pooled with the other
	          // methods.
	          HttpClient httpClient = new DefaultHttpClient();
	          HttpPost postRequest = new HttpPost(requestUrl);
	          ByteArrayBody bab = new ByteArrayBody(data, "image.png");
	          MultipartEntity reqEntity = new MultipartEntity(
	                  HttpMultipartMode.BROWSER_COMPATIBLE);
	          reqEntity.addPart("uploaded", bab);
	          reqEntity.addPart("photoCaption", new StringBody("sfsdfsdf"));
	          postRequest.setEntity(reqEntity);
	          HttpResponse response = httpClient.execute(postRequest);
	          BufferedReader reader = new BufferedReader(new InputStreamReader(
	                  response.getEntity().getContent(), "UTF-8"));
	          String sResponse;
	          StringBuilder s = new StringBuilder();
	          
	          while ((sResponse = reader.readLine()) != null) {
	              s = s.append(sResponse);
	          }
	          
	      } catch (Exception e) {
	    	  Log.e(e.getClass().getName(), e.getMessage());
	      }
	}
	/**
	 * Blocking GET helper behind most parsing methods. It decodes, logs and signs the URL, then
	 * reads the whole body as a UTF-8 string.
	 */
	private String fetchFromUrl(String url,String key) throws BFMNetworkException {
		String line = null;
		try {
			String requestUrl = Utils.decodeCustom(url);
			
			Logger.logDebug("VideoSDK-BFM", requestUrl);
	        
			requestUrl = addSecuirtyModel(requestUrl, key);
			URL endpoint = new URL(requestUrl);
	        
	        HttpURLConnection request = (HttpURLConnection) endpoint.openConnection();
	        // HttpURLConnection throws from getInputStream on an error status. A 4xx or 5xx reply,
	        // like a bad URL or a dropped connection, therefore ends in a BFMNetworkException with
	        // no message and no cause.
	        line = convertStreamToString(request.getInputStream());
	        
	    } catch (Exception e) {
	        throw new BFMNetworkException();
	    }
	    
		return line;
	}
	/**
	 * Sends content as the request body and returns the reply text. The URL is not logged here,
	 * unlike in fetchFromUrl.
	 */
	private String postURL(String url,String content,String key) throws BFMNetworkException{
		String line = null;
		OutputStream out = null;
		try {
			String requestUrl = Utils.decodeCustom(url);
			requestUrl = addSecuirtyModel(requestUrl, key);
			URL endpoint = new URL(requestUrl);
	        
	        HttpURLConnection request = (HttpURLConnection) endpoint.openConnection();
	        // Enabling output makes HttpURLConnection send a POST instead of its default GET.
	        request.setDoOutput(true);
	         out = request.getOutputStream();
	        // The body is encoded with the platform default charset, while convertStreamToString
	        // decodes the reply as UTF-8.
	        out.write(content.getBytes());
	        // The reply is read fully before the finally block closes the output stream.
	        line = convertStreamToString(request.getInputStream());
	    } catch (Exception e) {
	        throw new BFMNetworkException();
	    } finally{
	    	if (out != null){
	    		try {
					out.close();
				} catch (IOException e) {}
	    	}
	    }
	    
		return line;
	}
	/**
	 * Posts a single multipart part named image through a fresh DefaultHttpClient and returns the
	 * reply body text. Any failure becomes BFMNetworkException.
	 */
	private String postURLBAB(String url,ByteArrayBody bab,String key) throws BFMNetworkException{
		String line = null;
		OutputStream out = null;
		try {
			String requestUrl = Utils.decodeCustom(url);
			requestUrl = addSecuirtyModel(requestUrl, key);
			
			 HttpClient httpClient = new DefaultHttpClient();
	          HttpPost postRequest = new HttpPost(requestUrl);
	          MultipartEntity reqEntity = new MultipartEntity(
	                  HttpMultipartMode.BROWSER_COMPATIBLE);
	          reqEntity.addPart("image", bab);
	          postRequest.setEntity(reqEntity);
	          HttpResponse response = httpClient.execute(postRequest);
	          
           line = convertStreamToString(response.getEntity().getContent());

	      } catch (Exception e) {
	    	  throw new BFMNetworkException();
	      }
	      finally{
		    	if (out != null){
		    		try {
						out.close();
					} catch (IOException e) {}
		    	}
		    }
		return line;
	}
	/**
	 * Takes the same decode, log and sign steps as fetchFromUrl, but any failure yields null, so
	 * callers treat null as no data.
	 */
	public String fetchFromUrlNoException(String url,String key) {
		String line = null;
		try {
			String requestUrl = Utils.decodeCustom(url);
			
			Logger.logDebug("VideoSDK-BFM", requestUrl);
	        
			requestUrl = addSecuirtyModel(requestUrl, key);
			
			URL endpoint = new URL(requestUrl);
	        
	        HttpURLConnection request = (HttpURLConnection) endpoint.openConnection();
	        line = convertStreamToString(request.getInputStream());
	    } catch (Exception e) {
	    }
		return line;
	}
	
	/**
	 * Fire-and-forget GET: the signed request is queued on the shared client and its reply is only
	 * logged. Only exceptions thrown while building the request are caught here, and they are
	 * logged under APIMANAGER.
	 */
	public void callUrlAsync(String url,String key) {
		
		try {
			String requestUrl = Utils.decodeCustom(url);
			
			Logger.logDebug("VideoSDK-BFM", requestUrl);
	        
			requestUrl = addSecuirtyModel(requestUrl, key);
			
			client.get(requestUrl,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Logger.log(response);
				};
			});
	
			
	    } catch (Exception e) {
	    	Logger.logError("APIMANAGER", e.getMessage());
	    }
	}
	
	/**
	 * Requests the URL exactly as given, with no Utils.decodeCustom and no signing. Any failure
	 * returns null.
	 */
	public String fetchFromUrlNoExceptionDirect(String url) {
		String line = null;
		Logger.logDebug("DalmeVexAPIManager", url);
		try {
			URL endpoint = new URL(url);
	        HttpURLConnection request = (HttpURLConnection) endpoint.openConnection();
	        request.connect();
	        line = convertStreamToString(request.getInputStream());
	    } catch (Exception e) {
	    }
		return line;
	}
	// Appends a timestamp and an access_key signed with SHA-256 over key + query string.
	private synchronized String addSecuirtyModel(String url,String key) {
		// With a null key the URL comes back untouched, with no timestamp or access_key. The
		// method is synchronized on the singleton, so concurrent signings run one at a time.
		String newUrl = url;
		if (key != null){
			try {
				// The timestamp is part of the signed text, so each call yields a different
				// access_key. If signing fails below, the returned URL still keeps this timestamp.
				url += "&timestamp=" + System.currentTimeMillis();
				int indexOfQuestionMark = url.indexOf("?");
				String urlRequest = url.substring(indexOfQuestionMark + 1);
				String hashData = key + urlRequest;
				
				MessageDigest digestProvider = MessageDigest.getInstance("SHA-256");
				digestProvider.reset();
				// hashData is turned into bytes with the platform default charset, and SHA-256
				// yields 32 bytes.
				byte byteData[] = digestProvider.digest(hashData.getBytes());
				StringBuffer sb = new StringBuffer();
				// The 32 bytes Base64-encode to 44 characters with one padding sign. URL encoding
				// then escapes any plus, slash and equals signs so the value survives in the query
				// string.
				sb = new StringBuffer(URLEncoder.encode(
						Base64.encodeBytes(byteData), "US-ASCII"));
				newUrl = url + "&access_key=" + sb.toString();
			} catch (Exception e) {
				// On any failure, such as a missing SHA-256 provider, the request goes out without
				// an access_key.
				newUrl = url;
			}
		}
		return newUrl;
	}
	/**
	 * Reads the stream fully in 1024-char chunks decoded as UTF-8 and returns it as one string. A
	 * null stream gives null.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
        String res = null;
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
                // Closes the stream even when reading fails; the IOException still propagates to
                // the caller.
                is.close();
            }
            res = writer.toString();
        }
        return res;
    }
	/**
	 * Returns null when the body is null; otherwise it wraps the EntryClientSingle parse in a
	 * VideoEntity. A plain Gson is used, so a malformed body throws Gson's unchecked
	 * JsonSyntaxException rather than BFMParseException.
	 */
	public VideoEntity getVideoSingle(String url,String key) throws BFMNetworkException{
		VideoEntity videoEntity = null;
		String line = fetchFromUrl(url,key);
		if (line != null) {
			EntryClientSingle dalmevexSingleWrapper = new Gson().fromJson(
					line, EntryClientSingle.class);
			videoEntity = new VideoEntity(dalmevexSingleWrapper);
		}
		
		return videoEntity;
	}
	/**
	 * Sets the pattern several methods below share. A reply equal, ignoring case, to Access Key is
	 * not correct raises BFMAccessKeyException; any other body is parsed, and a parse failure
	 * becomes BFMParseException.
	 */
	public ChannelData getChannels(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		ChannelData channelData = new ChannelData();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else if (line != null) {
			try{
				// Gson returns null for an empty body, which replaces the default instance made
				// above.
				channelData = new Gson().fromJson(line, ChannelData.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Parses with the shared gson, so Date fields go through the custom adapter from buildGSON.
	 */
	public UserCommentListResponse getComments(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserCommentListResponse channelData = new UserCommentListResponse();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else if (line != null) {
			try{
				channelData = gson.fromJson(line, UserCommentListResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Issues a plain GET through fetchFromUrl, like getComments, and parses the reply with the
	 * shared gson.
	 */
	public UserCommentResponse createComment(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserCommentResponse channelData = new UserCommentResponse();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();	
		}else if (line != null) {
			try{
				channelData = gson.fromJson(line, UserCommentResponse.class);
				
			}catch (Exception e) {
				throw new BFMParseException();
			}
		}
		
		return channelData;
	}
	/**
	 * Serializes loginRequest to JSON with a plain Gson and posts it as the body. No access-key
	 * reply check is made here.
	 */
	public UserApiResponse login(UserLoginRequest loginRequest,String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserApiResponse channelData = new UserApiResponse();
		String line = postURL(url	,new Gson().toJson(loginRequest),key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserApiResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * GET plus plain-Gson parse with no access-key check. getUserAPI and update below follow the
	 * same steps for UserApiResponse.
	 */
	public UserInfoResponse getUserInfo(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserInfoResponse channelData = new UserInfoResponse();
		String line = fetchFromUrl(url,key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserInfoResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	public UserApiResponse getUserAPI(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserApiResponse channelData = new UserApiResponse();
		String line = fetchFromUrl(url,key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserApiResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	public UserApiResponse update(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserApiResponse channelData = new UserApiResponse();
		String line = fetchFromUrl(url,key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserApiResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Sends bab as the multipart part named image via postURLBAB and parses the reply as
	 * UserApiResponse.
	 */
	public UserApiResponse updateWithImage(String url,String key,ByteArrayBody bab) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserApiResponse channelData = new UserApiResponse();
		String line = postURLBAB(url, bab, key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserApiResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	
	/**
	 * Same GET-and-parse steps without the access-key check, yielding a GenericResponseClient.
	 */
	public GenericResponseClient forget(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		GenericResponseClient channelData = new GenericResponseClient();
		String line = fetchFromUrl(url,key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, GenericResponseClient.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Posts the JSON form of the request, checks for the access-key reply, then parses a
	 * UserApiResponse.
	 */
	public UserApiResponse register(UserRegisterRequest loginRequest,String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		UserApiResponse channelData = new UserApiResponse();
		String line = postURL(url	,new Gson().toJson(loginRequest),key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else if (line != null) {
			try{
				channelData = new Gson().fromJson(line, UserApiResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	public GroupResponse getGroups(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		GroupResponse channelData = new GroupResponse();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else if (line != null) {
			try{
				channelData = new Gson().fromJson(line, GroupResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Loads app settings without throwing on network errors. It returns null on any fetch failure,
	 * otherwise the parsed AppInfo after buildShareInfo(key) has run.
	 */
	public AppInfo loadAppInfo(String url,String key){
		String line = fetchFromUrlNoException(url,key);
		
		AppInfo appInfo = null;
		if (line != null){
			appInfo =  new Gson().fromJson(line, AppInfo.class);
			appInfo.buildShareInfo(key);
			// When the server sends an empty androidUI map, a fixed set of colour strings keyed by
			// UI element is installed in its place.
			if (appInfo.getAndroidUI().isEmpty()){
				Map<String,String> ui = new HashMap<String, String>();
				ui.put("menu_background", "#383838");
				ui.put("menu_channel_text", "#ffffff");
				ui.put("menu_group_text", "#ffffff");
				ui.put("menu_background_selected", "#110f0f");
				ui.put("menu_group_background", "#363333");
				ui.put("header_background", "#2c7bb6");
				ui.put("video_detail_background", "#383838");
				ui.put("video_detail_link", "#2c7bb6");
				ui.put("video_detail_text", "#ffffff");
				ui.put("video_detail_tab", "#2c7bb6");
				ui.put("video_detail_tab_selected", "#383838");
				ui.put("video_detail_tab_text", "#ffffff");
				ui.put("video_detail_comment_user_text", "#ffffff");
				ui.put("video_detail_comment_date_text", "#ffffff");
				ui.put("video_detail_comment_text", "#ffffff");
				ui.put("video_detail_comment_reply_text", "#2c7bb6");
				ui.put("settings_background", "#ffffff");
				ui.put("settings_text", "#ffffff");
				ui.put("menu_sticky", "#ff9100");
				ui.put("menu_sticky_selected", "#205b86");
				ui.put("menu_sticky_separator", "#20d65d");
				appInfo.setAndroidUI(ui);
			}
		}
		return appInfo;
	}
	/**
	 * Fetch failures yield null here, but the access-key reply still raises BFMAccessKeyException.
	 * The null check comes before the text comparison.
	 */
	public HomeChannel loadHome(String url,String key) throws BFMAccessKeyException{
		String line = fetchFromUrlNoException(url,key);
		if (line != null && line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}
		HomeChannel homeChannel = null;
		if (line != null){
			homeChannel =  new Gson().fromJson(line, HomeChannel.class);
			if (homeChannel != null && homeChannel.getHomeJSON() != null){
				// homeJSON is itself a JSON string, so it is parsed a second time to pull out the
				// banner. A null wrapper leaves the banner unset.
				HomeBannerWrapper bannerWrapper = new Gson().fromJson(homeChannel.getHomeJSON(), HomeBannerWrapper.class);
				if (bannerWrapper != null){
					homeChannel.setHomeBanner(bannerWrapper.getBanner());
				}
			}
			
			
			
		}
		return homeChannel;
	}
	
	/**
	 * Two-step fetch: the body returned by sourceUrl is posted as-is to targetUrl, and that reply is
	 * parsed as YTData.
	 */
	public YTData getURL(String sourceUrl,String targetUrl,String key) throws Exception{
		YTData data = null;
		// If the first fetch fails, nothing is posted and null is returned. A failure of the post
		// throws BFMNetworkException.
		String line = fetchFromUrlNoException(sourceUrl,key);
		if (line != null){
			line = postURL(targetUrl, line,key);
			data =  new Gson().fromJson(line, YTData.class);
			
		}
		return data;
	}
	/**
	 * Returns null when the fetch fails or the body does not parse; parse errors are swallowed.
	 */
	public AdClientResponse loadAdConfig(String url,String key){
		AdClientResponse adConfigResponse = null;
		String line = fetchFromUrlNoException(url,key);
		if (line != null){
			try{
				adConfigResponse = new Gson().fromJson(line, AdClientResponse.class);
			}	catch (Exception e) {
				
			}
		}		
		return adConfigResponse;
	}
	/**
	 * Page parsing is delegated to ParseUtil.parseResponseAPIVersion_2 with pageNumber. Its
	 * JSONException becomes BFMParseException, and the resulting list is set on the response.
	 */
	public ResponseVideo getVideos(String url, int pageNumber,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException {
		ResponseVideo response = new ResponseVideo();
		
		String line =  fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else{
			List<VideoEntity> list = null;
			
			try {
				list =  ParseUtil.parseResponseAPIVersion_2(line,pageNumber);
			} catch (JSONException e) {
				throw new BFMParseException();
			}
			response.setVideoEntities(list);
		}
		return response;
	}
	public RSSListingResponse getRSS(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		RSSListingResponse channelData = new RSSListingResponse();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			// Uses the shared gson. An empty body makes Gson return null, which the check below
			// replaces with an empty response.
			channelData = gson.fromJson(line, RSSListingResponse.class);
		if (channelData == null){
				channelData = new RSSListingResponse();
			}
		}
		
		return channelData;
	}
	/**
	 * The social methods below share one shape: an access-key check, then a shared-gson parse with
	 * no try. A malformed body therefore throws Gson's unchecked JsonSyntaxException rather than
	 * BFMParseException, and an empty body returns null.
	 */
	public SocialFeedListResponse getSocialContent(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		SocialFeedListResponse channelData = new SocialFeedListResponse();
		String line = fetchFromUrl(url,key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, SocialFeedListResponse.class);
		}
		return channelData;
	}
	public SocialCommentsResponse getFeedComments(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		SocialCommentsResponse channelData = new SocialCommentsResponse();
		String line = fetchFromUrl(url, key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, SocialCommentsResponse.class);
		}
		return channelData;
	}
	public SocialLikesResponse getFeedLikes(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		SocialLikesResponse channelData = new SocialLikesResponse();
		String line = fetchFromUrl(url, key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, SocialLikesResponse.class);
		}
		return channelData;
	}
	public Social getSocialDetail(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		Social channelData = new Social();
		String line = fetchFromUrl(url, key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, Social.class);
		}
		return channelData;
	}
	public SocialInfoResponse getSocialInfo(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		SocialInfoResponse channelData = new SocialInfoResponse();
		String line = fetchFromUrl(url, key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, SocialInfoResponse.class);
		}
		return channelData;
	}
	/**
	 * Follows the same shape as the social readers above, parsing a GenericResponseClient from a
	 * GET reply.
	 */
	public GenericResponseClient vineSocialAction(String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		GenericResponseClient channelData = new GenericResponseClient();
		String line = fetchFromUrl(url, key);
		if (line.equalsIgnoreCase("Access Key is not correct")){
			throw new BFMAccessKeyException();
		}else {
			
			channelData = gson.fromJson(line, GenericResponseClient.class);
		}
		return channelData;
	}
	
	/**
	 * Posts the JSON form of loginRequest and parses a VineLoginResponse. No access-key check is
	 * made.
	 */
	public VineLoginResponse vineLogin(VineLoginRequest loginRequest,String url,String key) throws BFMNetworkException,BFMParseException,BFMAccessKeyException{
		VineLoginResponse channelData = new VineLoginResponse();
		String line = postURL(url	,new Gson().toJson(loginRequest),key);
		if (line != null) {
			try{
				channelData = new Gson().fromJson(line, VineLoginResponse.class);
			}	catch (Exception e) {
				throw new BFMParseException();
			}
		
		}
		
		return channelData;
	}
	/**
	 * Builds the shared gson with a Date deserializer. It runs once from the constructor, before
	 * any method can read the field.
	 */
	private void buildGSON() {
    	 GsonBuilder gsonBuilder = new GsonBuilder();
	     final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sss");
	     // The pattern carries no zone, so every parsed date is read in the zone named Zulu.
	     df.setTimeZone(TimeZone.getTimeZone("Zulu"));
	     gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
	             public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
	                     Date date = null;
						try {
							// SimpleDateFormat is not thread-safe, so calls that share this gson
							// take turns on the one df instance.
							synchronized (df) {
								date = df.parse(json.getAsString());
							}
						} catch (ParseException e) {
						}
	                     // A string the pattern cannot parse yields a null Date instead of failing
	                     // the whole deserialization.
	                     return date;
	             }
	     });
	     gson = gsonBuilder.create();
    }
}
