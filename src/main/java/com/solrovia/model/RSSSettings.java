/*
 * Holds RSS screen styling as strings: icon, title, background type and colour, and a header
 * background. It also holds an Assets object with a map of the same name.
 */
package com.solrovia.model;

import java.util.HashMap;
import java.util.Map;

public class RSSSettings {

	private String icon_rss;
	private String rss_background_type;
	private String rss_header_background;
	/**
	 * Null until set; nothing here creates an Assets.
	 */
	private Assets asssets;
	private String title_rss;
	private String rss_background_color;

	public String getIcon_rss() {
		return icon_rss;
	}

	public void setIcon_rss(String icon_rss) {
		this.icon_rss = icon_rss;
	}

	public String getRss_header_background() {
		return rss_header_background;
	}

	public void setRss_header_background(String rss_header_background) {
		this.rss_header_background = rss_header_background;
	}

	public Assets getAsssets() {
		return asssets;
	}

	public void setAsssets(Assets asssets) {
		this.asssets = asssets;
	}

	public String getTitle_rss() {
		return title_rss;
	}

	public void setTitle_rss(String title_rss) {
		this.title_rss = title_rss;
	}

	public String getRss_background_type() {
		return rss_background_type;
	}

	public void setRss_background_type(String rss_background_type) {
		this.rss_background_type = rss_background_type;
	}

	public String getRss_background_color() {
		return rss_background_color;
	}

	public void setRss_background_color(String rss_background_color) {
		this.rss_background_color = rss_background_color;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing RSSSettings instance, as in
	 * settings.new Assets(). Its map is separate from the outer String field of the same name.
	 */
	public class Assets {
		/**
		 * Starts empty, so the getter returns non-null until a setter stores null.
		 */
		private Map<String, String> rss_header_background = new HashMap<String, String>();

		public Map<String, String> getRss_header_background() {
			return rss_header_background;
		}

		public void setRss_header_background(Map<String, String> rss_header_background) {
			this.rss_header_background = rss_header_background;
		}

	}

}
