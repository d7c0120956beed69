/*
 * Posts a message with an optional link to the user's Facebook feed off the UI thread while a
 * progress dialog is shown. onPreExecute opens the dialog. doInBackground calls
 * FacebookSingleton.postMessageOnWall and parses the reply with Gson into a FacebookPostResponse.
 * onPostExecute then closes the dialog and shows a success or failure notice from the returned
 * BooleanResponse.
 */
package com.dalmevex.common.FaceBook;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralvavan.familyfeud.fragments.DialogTask;
import com.solrovia.model.BooleanResponse;
import com.google.gson.Gson;
import com.dalmevex.common.AndroidUtils;

public class FaceBookTask extends AsyncTask<Object, Void, BooleanResponse> {

	private final Activity baseActivity;

	private String message ;
	private String url ;
	private final DialogTask dialogTask;
	private final FacebookSingleton facebookConnector;
	

	public FaceBookTask(String message, String url ,  FacebookSingleton facebookConnector,Activity baseActivity,DialogTask dialogTask){
		this.message=message;
		
		this.dialogTask=dialogTask;
		this.url = url;
		this.facebookConnector=facebookConnector;
		this.baseActivity=baseActivity;
	}

	@Override
	protected void onPreExecute() {
		dialogTask.showDialog("Posting on Facebook");
		super.onPreExecute();
	}
	
	@Override
	protected BooleanResponse doInBackground(Object... params) {
		BooleanResponse responseVideo=new BooleanResponse();
		try {
			String response = facebookConnector.postMessageOnWall( message, url);
			Gson gson = new Gson();
			FacebookPostResponse  facebookInfo=gson.fromJson(response, FacebookPostResponse.class);
			
			// A reply with no error object marks the response ok. A reply carrying one closes the
			// active Facebook session through logout and leaves ok() uncalled, as does any
			// exception caught below.
			if(facebookInfo.getError()==null){
				responseVideo.ok();
			}
			else{
				facebookConnector.logout();
			}
					
				
		} 
		
		catch (Exception e) {
			e.printStackTrace();
		}
		return responseVideo;
	}
	@Override
	protected void onPostExecute(BooleanResponse result) {
		dialogTask.hideDialog();

		if(result.getStatus()){
			AndroidUtils.showNotification("Successfully posted on facebook!!",baseActivity);
		}
		else{
			AndroidUtils.showNotification("Failed",baseActivity);
		}
		super.onPostExecute(result);
	}

}
