package com.solrovia.model;

/**
 * Answer of urlapi/fetchURL: the playable stream chosen for the video.
 */
public class YTData {
	/**
	 * May be null when the answer has no selected object; check before calling getUrl.
	 */
	private Selected selected;

	public Selected getSelected() {
		return selected;
	}

	public static class Selected {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
