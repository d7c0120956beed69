/*
 * Shows a full-screen dialog where a user can sign in with email and password, sign in through
 * Facebook, ask for a password reset, or register a new account. Each request goes to the VideoSDK
 * singleton, which answers through the listener callbacks this class implements. The register
 * button switches between the sign-in and registration forms, and its view tag records which form
 * is showing. Every SDK callback hides the progress bar and then shows a notification or a
 * connection alert; a successful login hands control to the hosting LoginActivity. The constructor
 * needs that activity to be a LoginActivity, and no view field is set until onCreate runs
 * initViews.
 */
package com.ralvavan.familyfeud.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvavan.familyfeud.LoginActivity;
import com.ralvavan.familyfeud.DalmeVexApplication;
import com.ralvavan.familyfeud.R;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.UserRegisterRequest;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.blundell.tutorial.ui.widget.EmailAddressValidator;
import com.blundell.tutorial.ui.widget.EmptyValidator;
import com.blundell.tutorial.ui.widget.PasswordValidator;
import com.blundell.tutorial.ui.widget.ValidationEditText;
import com.google.gson.Gson;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.common.FaceBook.FacebookInfo;
import com.dalmevex.common.FaceBook.FacebookListner;
import com.dalmevex.common.FaceBook.SessionEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The Class LoginDialog
 * 
 */
public class LoginDialog extends Dialog implements SessionEvents.AuthListener,
		VideoSDK.LoginListener, VideoSDK.ForgetPasswordListener, VideoSDK.RegisterListener,
		View.OnClickListener, FacebookListner {

	/**
	 * Set to this in onCreate, so inner and anonymous classes such as FaceBookLoginTask can pass
	 * the dialog as an SDK or auth listener; it stays null until onCreate has run.
	 */
	private LoginDialog instance;

	/**
	 * The email edit box.
	 */
	private ValidationEditText emailEditBox;
	/**
	 * The password edit box.
	 */
	private ValidationEditText passwordEditBox;
	/**
	 * The login_progress.
	 */

	private ProgressBar login_progress;

	/**
	 * Its tag holds a drawable id that marks the form on screen: R.drawable.register_login means
	 * the sign-in form is showing and R.drawable.email_login means the registration form is
	 * showing.
	 */
	private Button register_login;
	private View sign_in_layout;
	private View register_layout;
	private ImageView logo;
	private ImageView logo_full;


	private ValidationEditText email_register;
	private ValidationEditText password_register;
	private ValidationEditText first_register;
	private ValidationEditText last_register;
	private ValidationEditText birthdate_register;
	private RadioGroup gender_register;
	/**
	 * Gets wider side margins from handleOrientation on extra-large screens.
	 */
	LinearLayout container = null;
	/**
	 * Set to this in onCreate and handed to the Facebook connector when no valid session exists,
	 * so the connector calls back onSuccesslogin.
	 */
	private FacebookListner facebookListner = null;

	/**
	 * The same object as activity, cast so its Facebook connector, application and onLoginSuccess
	 * can be reached.
	 */
	private LoginActivity baseActivity;
	private final Activity activity;
	private DalmeVexApplication application;

	/**
	 * Shared by both logo loads: images are cached in memory and on disc and fade in over 100 ms.
	 */
	DisplayImageOptions options;


	/**
	 * Instantiates a new login dialog.
	 * 
	 * @param activity
	 *            the activity
	 */
	public LoginDialog(Activity activity) {
		super(activity, R.style.full_screen_dialog);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		this.activity = activity;
		// Throws ClassCastException if the dialog is created from any activity other than
		// LoginActivity.
		baseActivity = (LoginActivity) activity;
		application = baseActivity.getDalmevexApplication();

		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();

	}

	/**
	 * Registers the dialog as click listener so onClick can dispatch on the view id; the id must
	 * exist in the layout, or the call on v throws NullPointerException.
	 */
	public View findViewByIdOnClick(int id) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Both fields must be set before initViews, because listeners wired there use them.
		instance = this;
		facebookListner = this;

		initViews();

	}

	public void initViews() {

		// Replaces the content, so every later findViewById must run after this line.
		setContentView(R.layout.login_fragment);
		getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		findViewByIdOnClick(R.id.sign_in_facebook_button);

		setupViews();
	}

	/**
	 * Acts only on extra-large screens: landscape gets 300 on each side and portrait gets 100;
	 * smaller screens keep the layout margins. It runs only when setupViews calls it.
	 */
	public void handleOrientation() {
		if(AndroidUtils.isXtralarge(getContext())) {
			if(getContext().getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				AndroidUtils.setMargins(container, 300, 0, 300, 0);
			} else {
				AndroidUtils.setMargins(container, 100, 0, 100, 0);
			}
		}
	}

	public void setupViews() {

		container = (LinearLayout) findViewById(R.id.container);
		handleOrientation();

		register_login = (Button)findViewByIdOnClick(R.id.register_button);

		login_progress = (ProgressBar) findViewByIdOnClick(R.id.login_progress);
		findViewByIdOnClick(R.id.login_close);
		// Stays hidden until a Facebook, forgot-password or registration request starts.
		login_progress.setVisibility(View.INVISIBLE);

		sign_in_layout = findViewById(R.id.sign_in_layout);
		((TextView) findViewById(R.id.privacy_text)).setMovementMethod(LinkMovementMethod.getInstance());

		register_layout = findViewById(R.id.register_layout);
		// Starts in the sign-in state, which is the value manageLayouts checks against.
		register_login.setTag(R.drawable.register_login);

		emailEditBox = (ValidationEditText) findViewById(R.id.email);
		emailEditBox.setValidator(new EmailAddressValidator());
		logo = (ImageView)findViewById(R.id.login_logo);
		logo_full = (ImageView)findViewById(R.id.login_full);
		findViewByIdOnClick(R.id.button_guest);
		findViewByIdOnClick(R.id.button_forget);

		emailEditBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		passwordEditBox = (ValidationEditText) findViewById(R.id.password);
		passwordEditBox.setValidator(new EmptyValidator());
		passwordEditBox.setImeOptions(EditorInfo.IME_ACTION_GO);

		// On the keyboard's Go key the email is checked before the password, and login runs only
		// when both pass; returning true consumes the action even when a warning is shown instead.
		passwordEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if(emailEditBox.hasValidInput()) {
						if(passwordEditBox.hasValidInput())
							login( emailEditBox.getText().toString(), passwordEditBox.getText().toString());
						else
							AndroidUtils.showNotificationWarning("You must enter password", activity);
					} else {
						AndroidUtils.showNotificationWarning("You must enter an email", activity);
					}
					handled = true;
				}
				return handled;
			}


		});
		// With login images in the app info, the full image (tablet when the screen is
		// extra-large, mobile otherwise) goes into logo_full; failing that, a logo URL goes into
		// the small logo; with no app info, nothing loads.
		VideoSDK videoSDK = VideoSDK.getInstance(getContext());
		if (videoSDK.getAppInfo()!=null){
			if (videoSDK.getAppInfo().getLoginImages()!=null){
				if (AndroidUtils.isXtralarge(getContext())){
					application.getImageLoader().displayImage(videoSDK.getAppInfo().getLoginImages().getTablet(), logo_full,options,null);
				}else{
					application.getImageLoader().displayImage(videoSDK.getAppInfo().getLoginImages().getMobile(), logo_full,options,null);
				}
			}
			else if(videoSDK.getAppInfo().getlogoImageUrl()!=null){
				application.getImageLoader().displayImage(videoSDK.getAppInfo().getlogoImageUrl(), logo,options,null);
			}
		}

		email_register = (ValidationEditText) findViewById(R.id.email_register);
		email_register.setValidator(new EmailAddressValidator());

		password_register = (ValidationEditText) findViewById(R.id.password_register);
		password_register.setValidator(new PasswordValidator());

		first_register= (ValidationEditText) findViewById(R.id.first_name_register);
		first_register.setValidator(new EmptyValidator());

		last_register= (ValidationEditText) findViewById(R.id.last_name_register);
		last_register.setValidator(new EmptyValidator());

		birthdate_register= (ValidationEditText) findViewById(R.id.birthday_register);
		birthdate_register.setValidator(new EmptyValidator());
		// The birthday field takes no typed input, so a date can only come from the picker.
		disableSoftInputFromAppearing(birthdate_register);
		birthdate_register.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				// Opening on focus covers tabbing into the field; the click listener below covers
				// a tap when the field already has focus.
				if(hasFocus)
				{
					showDateSelector(birthdate_register);
				}

			}
		});
		birthdate_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateSelector(birthdate_register);
			}
		});

		gender_register= (RadioGroup) findViewById(R.id.gender_register);

		findViewByIdOnClick(R.id.ok_register);
	}


	/**
	 * Opens on the date now in the field, or on today's date if it can't be parsed. The chosen
	 * date is always written to birthdate_register, the only field this is called with.
	 */
	private void showDateSelector(final EditText editText) {

		Calendar mcurrentDate = getCalender(editText.getText().toString());
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDatePicker = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker datepicker, int selectedyear,
					int selectedmonth, int selectedday) {
				// The picker's month is zero-based, hence the +1; 5 March 1990 becomes "5-3-1990",
				// without zero padding, which getCalender's dd-MM-yyyy pattern still parses back.
				birthdate_register.setText(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);

			}
		},mYear, mMonth, mDay);
		mDatePicker.setTitle("Select date");        
		mDatePicker.show();
	}

	/**
	 * Any parse failure, an empty field for instance, is swallowed and leaves the calendar at the
	 * current date.
	 */
	private Calendar getCalender(String existing) {

		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		Date date = null;
		try { date = df.parse(existing); } 
		catch (Exception e) {}
		Calendar mcurrentDate = Calendar.getInstance();
		if(date!=null)
			mcurrentDate.setTime(date);

		return mcurrentDate;
	}

	/**
	 * On API 11 and later the text stays selectable but raw text input is set; older versions get
	 * TYPE_NULL so no keyboard shows up. Either way the IME action moves to the next field.
	 */
	@SuppressLint("NewApi")
	public static void disableSoftInputFromAppearing(EditText editText) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextIsSelectable(true);
		} else {
			editText.setRawInputType(InputType.TYPE_NULL);
			editText.setFocusable(true);
		}
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	/**
	 * With a valid session the profile fetch starts at once; otherwise the connector runs its own
	 * login and onSuccesslogin starts the same task afterwards.
	 */
	public void loginToFacebook() {
		// Start the Facebook Authorization
		if (baseActivity.getFacebookConnector().getFacebook().isSessionValid()) {
			Utils.execute(new FaceBookLoginTask());
		} else {
			baseActivity.getFacebookConnector().setFacebookListner(
					facebookListner);
			baseActivity.getFacebookConnector().login(activity);

		}
	}

	/**
	 * Logs in with the given credentials.
	 * 
	 * @param email
	 *            the email
	 * @param password
	 *            the password
	 */
	public void login(String email, String password) {
		//close keyboard
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the request so it doesn't cover the result notification.
		inputManager.hideSoftInputFromWindow(passwordEditBox.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The result arrives in onLoginResponse.
		VideoSDK.getInstance(getContext()).login(instance, email , password);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
		case R.id.button_guest:
			// Closing and continuing as guest both just dismiss the dialog, with no callback to
			// the activity.
			instance.dismiss();
			break;

		case R.id.sign_in_facebook_button:
			// Shown before the Facebook flow starts; onAuthFail or onLoginResponse hides it again.
			login_progress.setVisibility(View.VISIBLE);
			loginToFacebook();
			break;

		case R.id.register_button:
			manageLayouts();
			break;

		case R.id.button_forget:

			// The reset is sent only for the address in the sign-in email field, and only if it
			// passes the email validator.
			if(emailEditBox.hasValidInput()){
				login_progress.setVisibility(View.VISIBLE);
				VideoSDK.getInstance(getContext()).forgetPassword( this, emailEditBox.getText().toString());
			}else {
				AndroidUtils.showNotificationWarning(
						"Please enter a valid email address", activity);
			}

			break;

		case R.id.ok_register:

			if(email_register.hasValidInput()) {
				if(password_register.hasValidInput()) {
					// Gender stays null when no radio button is checked, since the checked id is
					// then -1 and the lookup finds no view; otherwise the label is upper-cased, so
					// "Male" becomes "MALE".
					String gender=null;
					if(findViewById(gender_register.getCheckedRadioButtonId())!=null)
						gender= ((RadioButton) findViewById(gender_register.getCheckedRadioButtonId())).getText().toString().toUpperCase(Locale.ENGLISH);
					// Only email and password are validated here; names and birthdate are sent as
					// typed, even when empty.
					UserRegisterRequest userRegisterRequest = UserRegisterRequest.buildForDirect(email_register.getText().toString(), password_register.getText().toString(),
							gender, first_register.getText().toString(), last_register.getText().toString(), birthdate_register.getText().toString());
					// The result arrives in onRegisterResponse; the progress bar is shown after
					// the call is queued.
					VideoSDK.getInstance(getContext()).register(instance, userRegisterRequest);
					login_progress.setVisibility(View.VISIBLE);
				} else {
					AndroidUtils.showNotificationWarning("You must enter an valid password", activity);
				}
			} else {
				AndroidUtils.showNotificationWarning("You must enter an valid email", activity);
			}
			break;
		}
	}

	/**
	 * Flips between the two forms using the button tag. Going to registration clears every
	 * registration field first; going back only restores the button and shows the sign-in form.
	 */
	private void manageLayouts() {

		// The tag is unboxed from Integer and compared with the drawable id by value.
		if((Integer) register_login.getTag()==R.drawable.register_login)
		{
			email_register.setText(null);
			password_register.setText(null);
			first_register.setText(null);
			last_register.setText(null);
			birthdate_register.setText(null);

			register_login.setText("Cancel");
			AndroidUtils.setBackGroundDrawable(register_login, getContext().getResources().getDrawable(R.drawable.button_cancel));
			register_login.setTag(R.drawable.email_login);
			register_layout.setVisibility(View.VISIBLE);
			sign_in_layout.setVisibility(View.GONE);
		}
		else {
			register_login.setText("Register");
			register_login.setTag(R.drawable.register_login);
			AndroidUtils.setBackGroundDrawable(register_login, getContext().getResources().getDrawable(R.drawable.button_register));
			register_layout.setVisibility(View.GONE);
			sign_in_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAuthSucceed() {
		// Once the auth listener reports success, the profile fetch is retried.
		Utils.execute(new FaceBookLoginTask());
	}

	@Override
	public void onAuthFail(String error) {
		// Only the progress bar changes; no message is shown on auth failure.
		login_progress.setVisibility(View.GONE);
	}

	/**
	 * Fetches the Facebook "me" profile off the main thread, then on the main thread either
	 * restarts Facebook login or sends a Facebook login request to VideoSDK.
	 */
	public class FaceBookLoginTask extends
	AsyncTask<Object, Void, BooleanResponse> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			// ok() is called only when the profile parses without an error field; an error field
			// logs the session out, and network exceptions are only printed, so in both cases the
			// response comes back without ok().
			BooleanResponse responseVideo = new BooleanResponse();
			try {
				String facebookResponse = baseActivity.getFacebookConnector()
						.getFacebook().request("me");
				FacebookInfo facebookInfo = new Gson().fromJson(
						facebookResponse, FacebookInfo.class);

				if (facebookInfo.getError() == null) {
					responseVideo.setResult(facebookInfo);
					responseVideo.ok();
				} else {
					baseActivity.getFacebookConnector().logout();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

			return responseVideo;
		}

		@Override
		protected void onPostExecute(BooleanResponse result) {
			// When the response is not ok, the dialog registers as auth listener and restarts
			// Facebook login, so onAuthSucceed runs this task again.
			if (!result.getStatus()) {
				SessionEvents.addAuthListener(instance);
				baseActivity.getFacebookConnector().login(activity);
			} else {

				String token = baseActivity.getFacebookConnector().getFacebook()
						.getAccessToken();
				FacebookInfo facebookInfo = (FacebookInfo) result.getResult();
				// The numeric Facebook id is turned into a string by appending an empty string.
				UserRegisterRequest userRegisterRequest = UserRegisterRequest.buildForFacebook(facebookInfo.getEmail(), 
						facebookInfo.getGender(), facebookInfo.getFirst_name(), 
						facebookInfo.getLast_name(), facebookInfo.getId()+"", token, facebookInfo.getLocation(), facebookInfo.getUsername());
				// Reuses the email login listener, so the result is handled by onLoginResponse.
				VideoSDK.getInstance(getContext()).login(instance, userRegisterRequest);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onSuccesslogin() {

		// Callback from the Facebook connector after its login completes; it starts the profile
		// fetch.
		Utils.execute(new FaceBookLoginTask());
	}

	@Override
	public void onLoginResponse(com.solrovia.api.Error error,
			UserApiResponse loginResponse) {
		// Hidden first, so it clears for every outcome, error or not.
		login_progress.setVisibility(View.INVISIBLE);
		if (error != null) {
			switch (error.getErrorType()) {
			// Retry repeats an email-and-password login with whatever the fields hold at that
			// moment; other error types only hide the progress bar.
			case NETWORK_FAIL:
				new AlertDialog.Builder(getContext())
				.setMessage(
						"Please reconnect to the internet to use this application")
						.setTitle("Connection Error")
						.setCancelable(false)
						.setPositiveButton("Retry",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
								login( emailEditBox.getText().toString(),
										passwordEditBox.getText().toString());
							}
						})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				break;
			default:
				break;
			}
		} else {
			// An unconfirmed user and a fresh registration also count as a successful login here.
			// Any code not listed below falls through to the generic warning.
			if (loginResponse.getResponseCode() == VideoSDK.LOGIN_SUCCESSFULLY || loginResponse.getResponseCode() == VideoSDK.USER_NOT_CONFIRMED || loginResponse.getResponseCode() == VideoSDK.SUCCESSFULLY_REGISTERED) {
				AndroidUtils.showNotification("Login Successful", activity);
				// The activity decides what follows a successful login.
				baseActivity.onLoginSuccess();
			}else if(loginResponse.getResponseCode() == VideoSDK.LOGIN_FAILED) {
				AndroidUtils.showNotificationWarning("Invalid email or password, please try again", activity);
			} else if(loginResponse.getResponseCode() == VideoSDK.USER_BANNED || loginResponse.getResponseCode() == VideoSDK.USER_DISABLED) {
				AndroidUtils.showNotificationWarning("Your account has been de-activated or blocked. Please contact the administrator", activity);
			} else {
				AndroidUtils.showNotificationWarning("Something went wrong, please try again", activity);
			}
		}

	}
	@Override
	public void onForgetPasswordResponse(com.solrovia.api.Error error,
			BooleanResponse booleanResponse) {
		// Network failure gets a single OK alert; other error types show nothing.
		login_progress.setVisibility(View.INVISIBLE);
		if (error != null) {
			switch (error.getErrorType()) {
			case NETWORK_FAIL:
				new AlertDialog.Builder(getContext()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error").setCancelable(false)
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

				break;
			default:
				break;
			}
		} else {
			// A true status means the reset request was accepted; false is reported as an unknown
			// email.
			if(booleanResponse.getStatus()){
				AndroidUtils.showNotification("Request sent successfully, Please check your email for further steps", activity);
			}else{
				AndroidUtils.showNotificationWarning("Email did not found, please try again", activity);
			}
		}
	}

	@Override
	public void onRegisterResponse(com.solrovia.api.Error error,
			UserApiResponse loginResponse) {
		// Network failures and every other error type each get their own blocking alert.
		login_progress.setVisibility(View.INVISIBLE);
		if (error != null) {
			switch (error.getErrorType()) {
			case NETWORK_FAIL:
				new AlertDialog.Builder(getContext()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error").setCancelable(false)
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

				break;
			default:
				// Other error types get a generic alert titled with the app name.
				new AlertDialog.Builder(getContext())
				.setMessage(
						"Some thing went wrong, Please try again after some time")
						.setTitle(getContext().getString(R.string.app_name))
						.setCancelable(false)
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				break;
			}
		} else {
			// Only these two codes leave the registration form, through manageLayouts. FAILED keeps
			// the form open so the user can retry; any other code shows nothing.
			if (loginResponse.getResponseCode() == VideoSDK.ACTIVATION_EMAIL_SENT) {
				AndroidUtils.showNotification("Request sent successfully, Please check your email for further steps", activity);
				manageLayouts();
				// After switching back to sign-in, the registered address is copied into the login
				// email field so the user only needs to type the password.
				emailEditBox.setText(email_register.getText());

				InputMethodManager inputMethodManager =  (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Toggles the keyboard so it shows for the sign-in form.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);              

			}else if(loginResponse.getResponseCode() == VideoSDK.ALREADY_REGISTERED) {
				AndroidUtils.showNotificationWarning("Email already registered, please try to login or forget password", activity);
				manageLayouts();
			}else if(loginResponse.getResponseCode() == VideoSDK.FAILED) {
				AndroidUtils.showNotificationWarning("Failed, Please try after some time", activity);
			}
		}
	}

}
