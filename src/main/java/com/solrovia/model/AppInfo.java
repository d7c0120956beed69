/*
 * Holds an app's configuration: descriptive text and links, sharing settings, ad-offer
 * credentials, UI and login options, and home-screen settings. Most members are plain accessors.
 * getlogoImageUrl, getYTKey and isYT derive their answers from nested Ui and AndroidInfo objects
 * and fall back to null or false when those are absent, while isTapJoYOK combines a flag with two
 * credential strings. The four per-network ShareInfo getters return null until buildShareInfo
 * fills them from shareInfoV2 or their setters are called.
 */
package com.solrovia.model;

import com.solrovia.model.social.SocialFeedType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInfo {

	private String name;
	private String description;
	private String url;
	private String faqURL;
	/**
	 * Starts as an empty list, so getShareConfigs returns non-null until a setter stores null.
	 */
	private List<ShareConfigs> shareConfigs = new ArrayList<ShareConfigs>();
	private String tapjoy_id;
	private String tapjoy_secret_key;
	private String facebook;
	private String youtube;
	private String twitter;
	private String menuHeaderLogo;
	private String feedback_email;
	private String about_url;
	private boolean showAboutPage;
	/**
	 * Tapj Joy Flag
	 */
	private boolean tapjoyEnabled;
	private Ui ui;
	private String chromeStoreId;
	private boolean ratingEnabled;
	/**
	 * Stored as given with no range check; zero or negative values are accepted.
	 */
	private int rateCount;
	private boolean loginDisabled;
	private boolean ytNativeEnabled;
	/**
	 * Source list walked by buildShareInfo; it starts empty and has no accessor in this class, so
	 * with an empty list buildShareInfo sets none of the per-network fields.
	 */
	private List<ShareInfo> shareInfoV2= new ArrayList<ShareInfo>();
	/**
	 * Set by buildShareInfo from the last FACEBOOK entry of shareInfoV2, or through its setter;
	 * null until one of them runs.
	 */
	private ShareInfo facebookShareInfo;
	private ShareInfo twitterShareInfo;
	private ShareInfo tumblrShareInfo;
	private ShareInfo instagramShareInfo;
	/**
	 * Has no default, so getAndroidUI returns null until it is set.
	 */
	private Map<String,String> androidUI;
	 private boolean hideSignUp;
	private LoginImages loginImages;
	private boolean watchLaterEnabled;
	public String getChromeStoreId() {
		return chromeStoreId;
	}

	public void setChromeStoreId(String chromeStoreId) {
		this.chromeStoreId = chromeStoreId;
	}

	public String getMenuHeaderLogo() {
		return menuHeaderLogo;
	}

	public void setMenuHeaderLogo(String menuHeaderLogo) {
		this.menuHeaderLogo = menuHeaderLogo;
	}

	public boolean isRatingEnabled() {
		return ratingEnabled;
	}

	public void setRatingEnabled(boolean ratingEnabled) {
		this.ratingEnabled = ratingEnabled;
	}

	public int getRateCount() {
		return rateCount;
	}

	public void setRateCount(int rateCount) {
		this.rateCount = rateCount;
	}

	public boolean isLoginDisabled() {
		return loginDisabled;
	}

	public void setLoginDisabled(boolean loginDisabled) {
		this.loginDisabled = loginDisabled;
	}

	public boolean getYtNativeEnabled() {
		return ytNativeEnabled;
	}

	public void setYtNativeEnabled(boolean ytNativeEnabled) {
		this.ytNativeEnabled = ytNativeEnabled;
	}

	/**
	 * Null when no ui block is present.
	 */
	public String getlogoImageUrl() {
		return (ui != null) ? ui.getLogoImageUrl() : null;
	}

	/**
	 * Null when androidInfo is absent; otherwise passes the stored key through, which may itself
	 * be null.
	 */
	public String getYTKey() {
		return (androidInfo != null) ? androidInfo.getYoutubeKey() : null;
	}

	/**
	 * True only for the exact, case-sensitive text "true": "True", "1" or null all give false, as
	 * does a missing androidInfo.
	 */
	public boolean isYT() {
		return (androidInfo != null) && ("true".equals(androidInfo.getIsYouTube()));
	}

	/**
	 * Has no getter or setter here; getYTKey and isYT are its only readers in this class.
	 */
	private AndroidInfo androidInfo;
	
	
	private boolean homeEnabled;
	private HomeChannel homeChannel;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFaqURL() {
		return faqURL;
	}

	public void setFaqURL(String faqURL) {
		this.faqURL = faqURL;
	}

	public List<ShareConfigs> getShareConfigs() {
		return shareConfigs;
	}

	public void setShareConfigs(List<ShareConfigs> shareConfigs) {
		this.shareConfigs = shareConfigs;
	}

	public String getTapjoy_id() {
		return tapjoy_id;
	}

	public void setTapjoy_id(String tapjoy_id) {
		this.tapjoy_id = tapjoy_id;
	}

	public String getTapjoy_secret_key() {
		return tapjoy_secret_key;
	}

	public void setTapjoy_secret_key(String tapjoy_secret_key) {
		this.tapjoy_secret_key = tapjoy_secret_key;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

    public String getFeedback_email() {
        return feedback_email;
    }

    public void setFeedback_email(String feedback_email) {
        this.feedback_email = feedback_email;
    }

    /**
     * Needs the flag plus both credentials non-null and non-blank after trimming; for example,
     * tapjoyEnabled true with tapjoy_id "  " gives false, because "  ".trim() equals "".
     */
    public boolean isTapJoYOK() {
		return tapjoyEnabled && (tapjoy_id != null
				&& !tapjoy_id.trim().equals("") && tapjoy_secret_key != null
				&& !tapjoy_secret_key.trim().equals(""));
	}


	/**
	 * Calls build(sourceUrl) on every entry first, then files it by getType into the matching
	 * per-network field; types other than these four are built but not stored. If two entries
	 * share a type, the later one in list order wins. A null getType result makes the switch throw
	 * NullPointerException.
	 */
	public void buildShareInfo(String sourceUrl){
		for(ShareInfo shareInfo: shareInfoV2){
			shareInfo.build(sourceUrl);
			switch (shareInfo.getType()){
				case TWITTER:{
					twitterShareInfo=shareInfo;
					break;
				}
				case FACEBOOK:{
					facebookShareInfo=shareInfo;
					break;
				}
				case INSTAGRAM:{
					instagramShareInfo= shareInfo;
					break;
				}
				case TUMBLR:{
					tumblrShareInfo=shareInfo;
					break;
				}
			}
		}
	}

	public boolean isWatchLaterEnabled() {
		return watchLaterEnabled;
	}

	public void setWatchLaterEnabled(boolean watchLaterEnabled) {
		this.watchLaterEnabled = watchLaterEnabled;
	}

	public String getAbout_url() {
		return about_url;
	}

	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}

	public boolean isShowAboutPage() {
		return showAboutPage;
	}

	public void setShowAboutPage(boolean showAboutPage) {
		this.showAboutPage = showAboutPage;
	}

	public boolean isTapjoyEnabled() {
		return tapjoyEnabled;
	}

	public void setTapjoyEnabled(boolean tapjoyEnabled) {
		this.tapjoyEnabled = tapjoyEnabled;
	}


	public Ui getUi() {
		return ui;
	}

	public void setUi(Ui ui) {
		this.ui = ui;
	}

	public ShareInfo getFacebookShareInfo() {
		return facebookShareInfo;
	}

	public void setFacebookShareInfo(ShareInfo facebookShareInfo) {
		this.facebookShareInfo = facebookShareInfo;
	}

	public ShareInfo getTwitterShareInfo() {
		return twitterShareInfo;
	}

	public void setTwitterShareInfo(ShareInfo twitterShareInfo) {
		this.twitterShareInfo = twitterShareInfo;
	}

	public ShareInfo getTumblrShareInfo() {
		return tumblrShareInfo;
	}

	public void setTumblrShareInfo(ShareInfo tumblrShareInfo) {
		this.tumblrShareInfo = tumblrShareInfo;
	}

	public ShareInfo getInstagramShareInfo() {
		return instagramShareInfo;
	}

	public void setInstagramShareInfo(ShareInfo instagramShareInfo) {
		this.instagramShareInfo = instagramShareInfo;
	}

	public Map<String, String> getAndroidUI() {
		return androidUI;
	}

	public void setAndroidUI(Map<String, String> androidUI) {
		this.androidUI = androidUI;
	}

	public boolean isHideSignUp() {
		return hideSignUp;
	}

	public void setHideSignUp(boolean hideSignUp) {
		this.hideSignUp = hideSignUp;
	}

	public LoginImages getLoginImages() {
		return loginImages;
	}

	public void setLoginImages(LoginImages loginImages) {
		this.loginImages = loginImages;
	}

	public boolean isHomeEnabled() {
		return homeEnabled;
	}

	public void setHomeEnabled(boolean homeEnabled) {
		this.homeEnabled = homeEnabled;
	}

	public HomeChannel getHomeChannel() {
		return homeChannel;
	}

	public void setHomeChannel(HomeChannel homeChannel) {
		this.homeChannel = homeChannel;
	}
}
