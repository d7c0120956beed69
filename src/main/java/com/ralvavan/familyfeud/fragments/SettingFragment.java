/*
 * Settings screen that shows whether each of five social accounts is connected, lets the user
 * connect or disconnect each one, and holds a continuous-play toggle stored in preferences.
 * initFragment inflates the layout and calls setupViews, which finds the widgets, builds the
 * Instagram helper, may load a banner ad and tints the labels. refresh, run from onResume, then
 * redraws every account row and the toggle from the current login state. Taps reach
 * onClickFragment, which either starts a provider's authorization, with a listener that updates
 * that row on success, or clears the tokens and sets the row back to "Connect". The Facebook
 * display name is read in FacebookMiscTask's background step, and the Vine login result comes back
 * through onResponse.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvavan.familyfeud.R;
import com.solrovia.api.Error;
import com.solrovia.instagram.InstagramSingleton;
import com.solrovia.listeners.VineLoginListner;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.Status;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.VineLoginResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.tumblr.TumblrAuthListener;
import com.solrovia.twitter.TwitterAuthListener;
import com.solrovia.util.Utils;
import com.blundell.tutorial.ui.widget.EmailAddressValidator;
import com.blundell.tutorial.ui.widget.PasswordValidator;
import com.blundell.tutorial.ui.widget.ValidationEditText;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.common.FaceBook.FacebookListner;
import com.mopub.mobileads.MoPubView;

/**
 * Implements FacebookListner so a finished Facebook login arrives in onSuccesslogin, and
 * VineLoginListner so the Vine login result arrives in onResponse.
 */
public class SettingFragment extends GenericFragment implements FacebookListner,VineLoginListner{



	private TextView facebook_logout,twitter_logout,instagram_logout,tumblr_logout,vine_logout;
	private TextView vine_account,facebook_account,twitter_account,tumblr_account,instagram_account;
	private TextView menu_accounts_text,menu_accounts_text_player,setting_autoplay,version_info;
	private ImageView facebook_imageView,twitter_imageView,instagram_imageView,tumblr_imageView,vine_imageView;
	private ToggleButton auto_play;




	/**
	 * Set to this in initFragment so the anonymous editor listener in showVineLoginDialog can pass
	 * the fragment to vineLogin; inside that anonymous class a plain this would mean the listener
	 * itself.
	 */
	private SettingFragment instance=null;
	private ProgressBar progressBar = null;
	/**
	 * Points at this fragment and is handed to the Facebook connector just before login, so the
	 * result comes back to onSuccesslogin.
	 */
	private FacebookListner facebookListner = null;

	/**
	 * Colour value read from the app's Android UI map under "settings_text" in setupViews and
	 * applied by updateTextColor; how it is parsed is left to AndroidUtils.setTextColor.
	 */
	private String settings_text=null;

	/**
	 * Created once in setupViews and shared by refresh, the click handlers and
	 * insAuthAuthenticationListener; refresh null-checks it and treats null as not connected.
	 */
	private InstagramSingleton instagramSingleton;
	/**
	 * Assigned only when the ad configuration enables both ads and the banner, so otherwise it
	 * stays null.
	 */
	private MoPubView mAdView;

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		facebookListner = this;
		// The layout is inflated into mView before setupViews runs, because every lookup in
		// setupViews expects the widgets to exist.
		mView = inflater.inflate(R.layout.setting_fragment, null);
		setupViews();
		loadColors();





	}

	@Override
	public void refresh() {
		// The toggle is redrawn from the stored AUTOPLAY flag on every refresh; a missing key
		// reads as on, as in VideoDetail.
		if(prefs.getBoolean("AUTOPLAY", true))
		{
			auto_play.setChecked(true);
		}
		else
		{
			auto_play.setChecked(false);
		}

		//facebook
		if(baseActivity.facebookConnector.isLoggedIn() && baseActivity.facebookConnector.getAccessToken() != null){
			facebook_imageView.setImageDrawable(getResources().getDrawable(R.drawable.facebook_menu));
			Utils.execute(new FacebookMiscTask());
			facebook_logout.setVisibility(View.VISIBLE);
		}else
		{
			facebook_imageView.setImageDrawable(getResources().getDrawable(R.drawable.facebook_menu_unselected));
			facebook_logout.setVisibility(View.GONE);
		}

		//twitter
		if(baseActivity.twitterApplication != null && baseActivity.twitterApplication.isLoggedIn()){
			twitter_imageView.setImageDrawable(getResources().getDrawable(R.drawable.twitter_menu));
			twitter_account.setText(baseActivity.twitterApplication.getUsername());
			twitter_logout.setVisibility(View.VISIBLE);
		}else{
			twitter_imageView.setImageDrawable(getResources().getDrawable(R.drawable.twitter_menu_unselected));
			twitter_account.setText("Connect");  
			twitter_logout.setVisibility(View.GONE);
		}

		//Tumblr
		if(baseActivity.tumblrApplication != null && baseActivity.tumblrApplication.isLoggedIn()){
			tumblr_imageView.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_menu));
			tumblr_account.setText(baseActivity.tumblrApplication.getUsername());
			tumblr_logout.setVisibility(View.VISIBLE);
		}else{
			tumblr_imageView.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_menu_unselected));
			tumblr_account.setText("Connect");
			tumblr_logout.setVisibility(View.GONE);
		}

		//Instagram
		if(instagramSingleton != null && instagramSingleton.isLoggedIn()){
			instagram_imageView.setImageDrawable(getResources().getDrawable(R.drawable.instagram_selected));
			instagram_account.setText(instagramSingleton.getUserName());
			instagram_logout.setVisibility(View.VISIBLE);
		}else{
			instagram_imageView.setImageDrawable(getResources().getDrawable(R.drawable.instagram_menu_unselected));
			instagram_account.setText("Connect");
			instagram_logout.setVisibility(View.GONE);
		}

		//Vine
		if(baseActivity.vineAccessKey != null)
		{
			vine_account.setText(baseActivity.vineUserName);
			vine_imageView.setImageDrawable(getResources().getDrawable(R.drawable.vine_menu_selected));
			vine_logout.setVisibility(View.VISIBLE);
		}
		else
		{
			vine_account.setText("Connect");
			vine_imageView.setImageDrawable(getResources().getDrawable(R.drawable.vine_menu_unselected));
			vine_logout.setVisibility(View.GONE);
		}
	}

	/**
	 * The views found with findViewByIdOnClick are the ones whose ids onClickFragment handles. The
	 * labels found with plain findViewById have no case there.
	 */
	private void setupViews() {

		facebook_account = (TextView) findViewByIdOnClick(R.id.menu_accounts_text_facebook);
		facebook_logout = (TextView)findViewByIdOnClick(R.id.facebook_logout);
		facebook_imageView = (ImageView) findViewByIdOnClick(R.id.menu_accounts_image_facebook);

		twitter_logout = (TextView)findViewByIdOnClick(R.id.twitter_logout);
		twitter_account = (TextView) findViewByIdOnClick(R.id.menu_accounts_text_twitter);
		twitter_imageView = (ImageView) findViewByIdOnClick(R.id.menu_accounts_image_twitter);

		instagram_logout = (TextView)findViewByIdOnClick(R.id.instagram_logout);
		instagram_account = (TextView) findViewByIdOnClick(R.id.menu_accounts_text_instagram);
		instagram_imageView = (ImageView) findViewByIdOnClick(R.id.menu_accounts_image_instagram);

		vine_logout = (TextView)findViewByIdOnClick(R.id.vine_logout);
		vine_account = (TextView) findViewByIdOnClick(R.id.menu_accounts_text_vine);
		vine_imageView = (ImageView) findViewByIdOnClick(R.id.menu_accounts_image_vine);

		tumblr_logout = (TextView)findViewByIdOnClick(R.id.tumblr_logout);
		tumblr_account = (TextView) findViewByIdOnClick(R.id.menu_accounts_text_tumblr);
		tumblr_imageView = (ImageView) findViewByIdOnClick(R.id.menu_accounts_image_tumblr);

		menu_accounts_text = (TextView) findViewById(R.id.menu_accounts_text);
		menu_accounts_text_player = (TextView) findViewById(R.id.menu_accounts_text_1);
		setting_autoplay = (TextView) findViewById(R.id.setting_autoplay);
		version_info = (TextView) findViewById(R.id.version_info);
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		auto_play = (ToggleButton)findViewByIdOnClick(R.id.setting_autoplay_toggle);
		
		((TextView) findViewById(R.id.header_title)).setText("Settings");
		// The Instagram helper gets the app's key and secret with action none, and its listener is
		// attached so the result of a later authorize call updates the Instagram row.
		instagramSingleton = new InstagramSingleton(baseActivity, baseActivity.appInfo.getInstagramShareInfo().getKey(), 
				baseActivity.appInfo.getInstagramShareInfo().getSecret(), InstagramSingleton.InstagramAction.none); 
		instagramSingleton.setListener(insAuthAuthenticationListener);
		
		// The banner loads only when the config exists, ads are enabled, a banner entry exists and
		// that banner is enabled. If any check fails, ad_view is never looked up or loaded.
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
		if(adClientResponse != null && adClientResponse.getAdStatus() == Status.ENABLED 
				&& adClientResponse.getBanner() != null && adClientResponse.getBanner().getStatus() == Status.ENABLED){
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
		// Read before updateTextColor, which depends on this value.
		settings_text = baseActivity.appInfo.getAndroidUI().get("settings_text");
		updateTextColor();
		PackageManager manager = baseActivity.getPackageManager();
		// Sets the version label to "v " followed by the package's versionName. If the package
		// lookup throws NameNotFoundException, the label keeps the text from the layout.
		try {
			PackageInfo info = manager.getPackageInfo(baseActivity.getPackageName(), 0);
			version_info.setText("v " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Updating the Text color for widgets using settings_text.
	 */
	private void updateTextColor() {
		AndroidUtils.setTextColor(settings_text, facebook_account);
		AndroidUtils.setTextColor(settings_text, facebook_logout);
		AndroidUtils.setTextColor(settings_text, twitter_account);
		AndroidUtils.setTextColor(settings_text, twitter_logout);
		AndroidUtils.setTextColor(settings_text, instagram_account);
		AndroidUtils.setTextColor(settings_text, instagram_logout);
		AndroidUtils.setTextColor(settings_text, vine_account);
		AndroidUtils.setTextColor(settings_text, vine_logout);
		AndroidUtils.setTextColor(settings_text, tumblr_account);
		AndroidUtils.setTextColor(settings_text, tumblr_logout);
		AndroidUtils.setTextColor(settings_text, menu_accounts_text);
		AndroidUtils.setTextColor(settings_text, menu_accounts_text_player);
		AndroidUtils.setTextColor(settings_text, setting_autoplay);
	}
	/**
	 * Calls refresh on every resume so the rows pick up login changes made while the fragment was
	 * hidden, for example after an external authorization screen.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		refresh();
	}

	/**
	 * On success only the Instagram row is updated, with the user name read back from
	 * instagramSingleton. On failure only a notice is shown and the row is left as it was.
	 */
	private InstagramSingleton.OAuthAuthenticationListener insAuthAuthenticationListener = new InstagramSingleton.OAuthAuthenticationListener() {
		
		@Override
		public void onSuccess(InstagramSingleton.InstagramAction action, Social social) {
			instagram_imageView.setImageDrawable(getResources().getDrawable(R.drawable.instagram_selected));
			instagram_account.setText(instagramSingleton.getUserName());
			instagram_logout.setVisibility(View.VISIBLE);
			AndroidUtils.showNotification("Login success!!", baseActivity);
		}
		
		@Override
		public void onFail(String error) {
			AndroidUtils.showNotification("Login failed, please try again!!", baseActivity);
		}
	};

	@Override
	public void onClickFragment(View v) {
		// Each provider's icon and text share one case, and login starts only when that provider
		// is not already connected, so tapping a connected row does nothing.
		switch (v.getId()) {
		//login button
		case R.id.menu_accounts_image_facebook:
		case R.id.menu_accounts_text_facebook:

			if(!baseActivity.facebookConnector.isLoggedIn() || baseActivity.facebookConnector.getAccessToken() == null){
				// The listener must be set before login so the result reaches onSuccesslogin on
				// this fragment.
				baseActivity.facebookConnector.setFacebookListner(facebookListner); 
				baseActivity.facebookConnector.login(baseActivity);
			}
			break;
			//logoout button.  
		case R.id.facebook_logout:
			// When app login is enabled, the Facebook session is also the app sign-in, so
			// disconnecting signs out of VideoSDK and resets the menu. The Facebook logout itself
			// runs in either case.
			if(!baseActivity.appInfo.isLoginDisabled())
			{
				VideoSDK videoSDK = VideoSDK.getInstance(baseActivity);
				videoSDK.signout();
				baseActivity.resetMenu();
			}
			baseActivity.facebookConnector.logout();
			facebook_imageView.setImageDrawable(getResources().getDrawable(R.drawable.facebook_menu_unselected));
			facebook_account.setText("Connect");
			facebook_logout.setVisibility(View.GONE);
			break;


			// twitter
		case R.id.menu_accounts_image_twitter:
		case R.id.menu_accounts_text_twitter:
			if(baseActivity.twitterApplication != null && !baseActivity.twitterApplication.isLoggedIn())
			{
				// A loading dialog is shown before authorize; each of followListener's callbacks
				// hides it again.
				baseActivity.showDialog("Loading..");
				baseActivity.twitterApplication.setListener(followListener);
				baseActivity.twitterApplication.authorize();
			}
			break;

			//logoout twitter
		case R.id.twitter_logout:
			// Clears the stored Twitter token and sets the row back to its disconnected look
			// without waiting for any callback.
			baseActivity.twitterApplication.resetAccessToken();
			twitter_imageView.setImageDrawable(getResources().getDrawable(R.drawable.twitter_menu_unselected));
			twitter_account.setText("Connect");
			twitter_logout.setVisibility(View.GONE);
			break;


			// tumblr
		case R.id.menu_accounts_image_tumblr:
		case R.id.menu_accounts_text_tumblr:
			if(!baseActivity.tumblrApplication.isLoggedIn())
			{
				// Same flow as Twitter: a loading dialog, then authorize, with tumblrAuthListener
				// hiding the dialog in every callback.
				baseActivity.showDialog("Loading..");
				baseActivity.tumblrApplication.setListener(tumblrAuthListener);
				baseActivity.tumblrApplication.authorize();
			}
			break;

			//logoout tumblr
		case R.id.tumblr_logout:
			baseActivity.tumblrApplication.resetAccessToken();
			tumblr_imageView.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_menu_unselected));
			tumblr_account.setText("Connect");
			tumblr_logout.setVisibility(View.GONE);
			break;

			//Instagram 
		case R.id.menu_accounts_image_instagram:
		case R.id.menu_accounts_text_instagram:


			// No loading dialog is shown for Instagram; the result arrives through
			// insAuthAuthenticationListener, which was attached in setupViews.
			if(!instagramSingleton.isLoggedIn())
			{
				instagramSingleton.authorize();
			}
			break;

			//logoout Instagram
		case R.id.instagram_logout:
			instagramSingleton.resetAccessToken();
			instagram_imageView.setImageDrawable(getResources().getDrawable(R.drawable.instagram_menu_unselected));
			instagram_account.setText("Connect");
			instagram_logout.setVisibility(View.GONE);
			break;





		case R.id.menu_accounts_image_vine:
		case R.id.menu_accounts_text_vine:
			// The Vine login dialog opens only when no Vine key is held.
			if(baseActivity.vineAccessKey == null)
			{
				showVineLoginDialog();
			}
			break;
		// Vine logout writes null to both preference keys and clears the two in-memory fields, so
		// a later refresh also shows "Connect".
		case R.id.vine_logout:
			vine_account.setText("Connect");
			vine_imageView.setImageDrawable(getResources().getDrawable(R.drawable.vine_menu_unselected));
			vine_logout.setVisibility(View.GONE);
			SharedPreferences.Editor editor = baseActivity.usrPref.edit();
			editor.putString("vine_user_key", null);
			editor.putString("vine_user_name", null); 
			editor.commit();
			baseActivity.vineAccessKey = null;
			baseActivity.vineUserName = null;
			AndroidUtils.showNotification("Logout Successful", baseActivity);
			break;
		case R.id.setting_autoplay_toggle:
			// The branch follows the stored flag, not the button's state, and writes the opposite
			// value. A stored true, or a missing key, becomes false and the button is unchecked; a
			// stored false becomes true.
			if(prefs.getBoolean("AUTOPLAY", true))
			{
				AndroidUtils.showNotification("Continuous play OFF", baseActivity);
				updateAutoplay(false);
				auto_play.setChecked(false);
			}
			else
			{
				AndroidUtils.showNotification("Continuous play ON", baseActivity);
				updateAutoplay(true);
				auto_play.setSelected(true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * commit writes the preference synchronously, so the next refresh or toggle tap reads the new
	 * value.
	 */
	protected void updateAutoplay(boolean auto) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("AUTOPLAY", auto);
		edit.commit();
	}

	/**
	 * Fills in the Facebook account name. onPreExecute shows the progress bar, doInBackground asks
	 * the connector for the graph user's name, and onPostExecute hides the bar and sets the text
	 * only on success.
	 */
	private class FacebookMiscTask extends AsyncTask<Object, String, BooleanResponse>{

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			BooleanResponse booleanResponse = new BooleanResponse();
			try{
				// Any exception here, including one thrown by a null graph user, is recorded as
				// NETWORK_FAIL, and the account text keeps its previous value.
				booleanResponse.setResult(baseActivity.facebookConnector.getGraphUser().getName());
				booleanResponse.ok();
			}catch (Exception e) {
				booleanResponse.setError(new Error(Error.ErrorType.NETWORK_FAIL));
			}
			return booleanResponse;
		}

		@Override
		protected void onPostExecute(BooleanResponse result) {
			progressBar.setVisibility(View.GONE);
			// getStatus reports the outcome recorded in doInBackground; on failure only the
			// progress bar changes.
			if(result.getStatus())
			{
				facebook_account.setText((String)result.getResult());
			}
		};
	}

	/**
	 * Twitter authorization callbacks. Each one hides the loading dialog shown in onClickFragment;
	 * on success the row shows the Twitter user name and the logout link.
	 */
	private TwitterAuthListener followListener = new TwitterAuthListener() {

		@Override
		public void onSuccess(String value) {
			baseActivity.hideDialog();
			twitter_imageView.setImageDrawable(getResources().getDrawable(R.drawable.twitter_menu));
			twitter_account.setText(baseActivity.twitterApplication.getUsername() );
			twitter_logout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(String value) {
			baseActivity.hideDialog();
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
			baseActivity.hideDialog();
		}
	};

	/**
	 * Tumblr counterpart of followListener, with the same handling of the dialog and the row.
	 */
	private TumblrAuthListener tumblrAuthListener = new TumblrAuthListener() {

		@Override
		public void onSuccess(String value) {
			baseActivity.hideDialog();
			tumblr_imageView.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_menu));
			tumblr_account.setText(baseActivity.tumblrApplication.getUsername() );
			tumblr_logout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(String value) {
			baseActivity.hideDialog();
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
			baseActivity.hideDialog();
		}
	};

	@Override
	public void onSuccesslogin() {
		// The token is checked again before the row is marked connected. After that, either the
		// app sign-in runs through loginTaskLoader, or, when app login is disabled, only a success
		// notice is shown.
		if(baseActivity.facebookConnector.isLoggedIn() && baseActivity.facebookConnector.getAccessToken() != null)
		{
			facebook_imageView.setImageDrawable(getResources().getDrawable(R.drawable.facebook_menu));
			Utils.execute(new FacebookMiscTask());
			facebook_logout.setVisibility(View.VISIBLE);
			if(!baseActivity.appInfo.isLoginDisabled())
			{
				baseActivity.loginTaskLoader();
			}
			else
			{
				AndroidUtils.showNotification("Login Successful", baseActivity);
			}
		}
	}

	/**
	 * The dialog can't be dismissed by back or by an outside tap, and it has no positive button.
	 * It closes only through Cancel or after the Go action starts a login.
	 */
	public void showVineLoginDialog()
	{
		View promptsView = LayoutInflater.from(baseActivity).inflate(R.layout.vine_login_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setTitle("VINE LOGIN");
		alertDialogBuilder.setCancelable(false);

		final ValidationEditText userName = (ValidationEditText) promptsView.findViewById(R.id.vine_user_name);
		userName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userName.setValidator(new EmailAddressValidator());

		 final ValidationEditText userPassword = (ValidationEditText) promptsView.findViewById(R.id.vine_user_password);
		 userPassword.setValidator(new PasswordValidator());


		alertDialogBuilder.setCancelable(false).setNegativeButton("Cancel",null);

		userPassword.setImeOptions(EditorInfo.IME_ACTION_GO);

		final AlertDialog alertDialog  = alertDialogBuilder.create();

		// Pressing "Go" on the password field validates the input and starts the login
		userPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_GO){

					// The checks run in order: empty email, then email format, then password. The
					// first one that fails shows a warning and leaves the dialog open. For
					// example, an email field holding only spaces trims to "" and shows "Please
					// enter your email address".
					if(!userName.getText().toString().trim().equalsIgnoreCase(""))
					{
						if(userName.hasValidInput())
						{
							if(userPassword.hasValidInput()){
							// Passing instance sends the result to onResponse, which hides the
							// loading dialog shown here; the login dialog is dismissed right away.
							VideoSDK.getInstance(baseActivity).vineLogin(instance, userName.getText().toString(), userPassword.getText().toString());
							baseActivity.showDialog("Loading..");
							alertDialog.dismiss();
							}else{
								AndroidUtils.showNotificationWarning("Please enter the Password", baseActivity);
							}
						}
						else
						{
							AndroidUtils.showNotificationWarning("Please enter valid email address", baseActivity);
						}
					}
					else
					{
						AndroidUtils.showNotificationWarning("Please enter your email address", baseActivity);
					}
					// Every Go action counts as handled, whether or not validation passed.
					handled = true;
				}
				return handled;
			}
		});

		alertDialog.show();
	}

	/**
	 * Hides the loading dialog first. On success it stores the Vine key and screen name in usrPref
	 * and in baseActivity, the same pair that refresh reads and vine_logout clears. Errors open a
	 * dialog for three known error types; any other type shows nothing. An exception anywhere in
	 * the body ends the method quietly.
	 */
	@Override
	public void onResponse(Error error, VineLoginResponse loginResponse) {
		try {
			baseActivity.hideDialog();
			if(error == null)
			{
				// A response with no error but a false result means the service rejected the
				// credentials, so only a notice is shown and no state changes.
				if(loginResponse.isResult())
				{
					vine_imageView.setImageDrawable(getResources().getDrawable(R.drawable.vine_menu_selected));
					vine_account.setText(loginResponse.getUser().getUser_screen_name());
					vine_logout.setVisibility(View.VISIBLE);
					SharedPreferences.Editor editor = baseActivity.usrPref.edit();
					editor.putString("vine_user_key", loginResponse.getUserKey());
					editor.putString("vine_user_name", loginResponse.getUser().getUser_screen_name()); 
					editor.commit();
					baseActivity.vineAccessKey = loginResponse.getUserKey();
					baseActivity.vineUserName  = loginResponse.getUser().getUser_screen_name();
					AndroidUtils.showNotification("Login Successful", baseActivity);
				} 
				else
				{
					AndroidUtils.showNotification("That Email or Password is incorrect", baseActivity);
				}
			}
			else{
				// A separate message is shown for no connection, a server failure and missing
				// information; each dialog is non-cancelable and has Retry and Cancel buttons.
				if(error.getErrorType() == Error.ErrorType.NOT_COONECTED){
					new AlertDialog.Builder(getActivity()) 
					.setMessage("Please reconnect to the internet to use this application") 
					.setTitle("Connection Error")   
					.setCancelable(false)   
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() { 
						@Override 
						public void onClick(DialogInterface dialog, int which) { 
							dialog.dismiss();
						} })     
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}     
					})
					.show();
				}else if(error.getErrorType() == Error.ErrorType.NETWORK_FAIL)
				{
					new AlertDialog.Builder(getActivity()) 
					.setMessage("Oops...There is something wrong at our servers, Please try after some time..") 
					.setTitle(getString(R.string.app_name))   
					.setCancelable(false)   
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 

						} })  
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}     
					})
					.show();
				}else if(error.getErrorType() == Error.ErrorType.INFO_NOT_RECEIVED)
				{
					new AlertDialog.Builder(getActivity()) 
					.setMessage("Oops...There is something went wrong, Please try again") 
					.setTitle(getString(R.string.app_name))   
					.setCancelable(false)   
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 

						} })  
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}     
					})
					.show();
				}
			}
		} catch (Exception e) {
		}

	}
}
