/*
 * RSS listing reply carrying the total and count, content items, an error object, raw settings
 * text and parsed RSSSettings, on top of GenericResponseClient.
 */
package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

public class RSSListingResponse extends GenericResponseClient {
	private Long total;
	private int count;
	private List<RssContent> content = new ArrayList<RssContent>();
	private com.solrovia.api.Error error;
	private String settings;
	private RSSSettings rssSettings=null;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	
	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}
	
	/**
	 * Null leaves the previous total unchanged; otherwise the value is unboxed and widened, so 42
	 * becomes 42L. setTotal(5) resolves here by boxing, while setTotal(5L) uses the Long form,
	 * which does store null.
	 */
	public void setTotal(Integer total) {
		if(total!=null)
			this.total =(long) total;
	}

	public List<RssContent> getContent() {
		return content;
	}

	public void setContent(List<RssContent> content) {
		this.content = content;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	public RSSSettings getRssSettings() {
		return rssSettings;
	}

	public void setRssSettings(RSSSettings rssSettings) {
		this.rssSettings = rssSettings;
	}

}
