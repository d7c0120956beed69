package com.solrovia.model.social;

/**
 * Wraps social info, an application error and a limit flag.
 */
public class SocialInfoResponse {

	private SocialInfo info;
	
	private com.solrovia.api.Error error;

	/**
	 * Package-private, so classes in the same package can set it directly.
	 */
	boolean limitReached;

	/**
	 * info starts as an empty SocialInfo, so getInfo() is non-null until setInfo(null) is called.
	 */
	public SocialInfoResponse() {
		super();

		info = new SocialInfo();
	}

	/**
	 * @return the info
	 */
	public SocialInfo getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(SocialInfo info) {
		this.info = info;
	}

	/**
	 * @return the limitReached
	 */
	public boolean isLimitReached() {
		return limitReached;
	}

	/**
	 * @param limitReached the limitReached to set
	 */
	public void setLimitReached(boolean limitReached) {
		this.limitReached = limitReached;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}
}
