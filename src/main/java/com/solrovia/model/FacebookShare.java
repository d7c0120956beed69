/*
 * Wraps a single appid string; the no-arg constructor leaves it null until setAppid is called.
 */
package com.solrovia.model;

public class FacebookShare {
		private String appid;

		
		public FacebookShare(String appid){
			this.appid = appid;
		}
		
		public FacebookShare(){}
		
		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}
		
	
}
