/*
 * Holds one YouTube API reply: the API version, the data entity that VideoEntity's YouTube
 * constructor converts, a YouTube-specific error, and a separate error of the app's own type.
 */
package com.solrovia.model;

public class YouTubeModel{

	private String apiVersion;
	private YouTubeError error;
	private YouTubeEntity data;
	private com.solrovia.api.Error errorAPI;

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public YouTubeError getError() {
		return error;
	}

	public void setError(YouTubeError error) {
		this.error = error;
	}

	public YouTubeEntity getData() {
		return data;
	}

	public void setData(YouTubeEntity data) {
		this.data = data;
	}

	public com.solrovia.api.Error getErrorAPI() {
		return errorAPI;
	}

	public void setErrorAPI(com.solrovia.api.Error errorAPI) {
		this.errorAPI = errorAPI;
	}

}
