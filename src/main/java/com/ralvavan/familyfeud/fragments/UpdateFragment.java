/*
 * Profile editing screen: it loads the signed-in user's details through VideoSDK, fills the form,
 * lets the user pick a new picture from the gallery or camera, and sends the edited fields and
 * picture back. onResume starts a user fetch behind a progress dialog, and onUserInfoFetch either
 * fills the views or signs the user out. Tapping the thumbnail starts a picker, and
 * onActivityResult decodes the chosen image into the bitmap field, which the update button sends
 * with the text fields. onUpdateResponse refreshes the form from the saved user.
 * isOnActivityResult links onActivityResult to the next onResume so that returning from a picker
 * does not refetch.
 */
package com.ralvavan.familyfeud.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.solrovia.api.Error;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.Status;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.UserInfoResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpdateFragment extends GenericFragment implements VideoSDK.UserInfoListener,
		VideoSDK.UserUpdateListener {

	/**
	 * Set by onActivityResult and cleared by the following onResume, so returning from the gallery
	 * or camera skips a refetch that would refill the form through updateViews and discard unsaved
	 * edits.
	 */
	boolean isOnActivityResult = false;
	private TextView email;
	private EditText first_name, last_name, birthdate, location;
	private RadioGroup gender;
	private ImageView thumb;

	/**
	 * Picture to upload with the next update; it stays null until one is picked, and is passed to
	 * update as it stands.
	 */
	private Bitmap bitmap;
	private RadioButton MALE;
	private RadioButton FEMAIL;
	private MoPubView mAdView;

	private DisplayImageOptions options;
	/**
	 * This fragment, set in initFragment and passed to VideoSDK as the listener for fetch and
	 * update callbacks.
	 */
	private UpdateFragment instance;
	private UserInfoResponse userInfo;

	public UpdateFragment() {
		super();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		// The layout is inflated under a translucent, no-title theme by cloning the inflater with
		// a themed context.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);
		mView = localInflater.inflate(R.layout.update_fragment, null);
		// Remote thumbnails show a loading drawable, are cached in memory and on disc, and fade in
		// over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		setupViews();
		loadColors();
	}

	@Override
	public void refresh() {

	}

	public void setupViews() {
		((TextView) findViewById(R.id.header_title)).setText("Profile");
		findViewByIdOnClick(R.id.update_button);
		thumb = (ImageView) findViewByIdOnClick(R.id.user_thumb);

		// Tag 1 marks the thumbnail as not yet replaced; onActivityResult sets it to 0 once a
		// newly picked picture is shown.
		thumb.setTag(1);
		email = (TextView) findViewById(R.id.email);

		first_name = (EditText) findViewById(R.id.first_name_update);
		last_name = (EditText) findViewById(R.id.last_name_update);
		birthdate = (EditText) findViewById(R.id.birthday_update);
		location = (EditText) findViewById(R.id.location_update);
		// The birthday field is changed only through the date picker, which opens both on focus
		// and on click.
		disableSoftInputFromAppearing(birthdate);
		birthdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					showDateSelector(birthdate);
			}
		});
		birthdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateSelector(birthdate);
			}
		});
		gender = (RadioGroup) findViewById(R.id.gender_update);
		MALE = (RadioButton) findViewById(R.id.radioMale);
		FEMAIL = (RadioButton) findViewById(R.id.radioFemale);

		// The banner loads only when the ad config exists, its ad status is ENABLED, and it has a
		// banner whose own status is ENABLED; otherwise ad_view is never given an ad unit.
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity)
				.getADConfig();
		// ad
		if (adClientResponse != null
				&& adClientResponse.getAdStatus() == Status.ENABLED
				&& adClientResponse.getBanner() != null
				&& adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
	}

	private void updateViews() {
		if (userInfo != null) {
			email.setText(userInfo.getEmail());
			first_name.setText(userInfo.getFirstName());
			last_name.setText(userInfo.getLastName());
			birthdate.setText(userInfo.getDob());
			location.setText(userInfo.getCountry());
			// "male" in any letter case checks the first button, any other non-empty value checks
			// the second, and an empty value clears both.
			if (Utils.isNotEmpty(userInfo.getGender())) {
				if (userInfo.getGender().equalsIgnoreCase("male")) {
					MALE.setChecked(true);
					FEMAIL.setChecked(false);
				} else {
					MALE.setChecked(false);
					FEMAIL.setChecked(true);
				}
			} else {
				MALE.setChecked(false);
				FEMAIL.setChecked(false);
			}
			// An empty thumb URL leaves whatever image the view already shows.
			if (Utils.isNotEmpty(userInfo.getThumb()))
				dalmeVexApplication.getImageLoader().displayImage(
						userInfo.getThumb(), thumb, options, null);
		}
	}

	/**
	 * Request codes that tell gallery and camera results apart in onActivityResult.
	 */
	final private int RESULT_LOAD_IMAGE = 10;
	final private int CAMERA_REQUEST = 11;
	/**
	 * Path of the file the camera writes to; set when Camera is chosen and read back by
	 * resizeImage.
	 */
	private String filename = "";

	/**
	 * Opens a chooser for any image type through ACTION_GET_CONTENT and reports the result under
	 * the caller's request code.
	 */
	public void openGallery(int req_code) {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select file to upload "), req_code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data.getData return the content URI for the selected Image
		isOnActivityResult = true;
		// A cancelled or failed pick leaves the bitmap and thumbnail unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_LOAD_IMAGE) {
				try {
					InputStream in = baseActivity.getContentResolver()
							.openInputStream(data.getData());
					// A bounds-only decode reads the image size without pixels; the stream is then
					// reopened because that first decode has consumed it.
					BitmapFactory.Options dbo = new BitmapFactory.Options();
					dbo.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(in, null, dbo);
					in.close();

					Bitmap srcBitmap;
					in = baseActivity.getContentResolver().openInputStream(
							data.getData());

					srcBitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The old picture is let go only once the new one has been read.
					if (bitmap != null)
						bitmap.recycle();
					// The decoded picture is scaled by Utils.getResizedBitmap to 200 by 200 before
					// it is shown and kept for upload.
					bitmap = Utils.getResizedBitmap(srcBitmap, 200, 200);
					thumb.setImageBitmap(bitmap);
					thumb.setTag(0);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException io) {
					io.printStackTrace();
				}
			}
			// The camera wrote its picture to filename, so resizeImage decodes that file into
			// bitmap.
			if (requestCode == CAMERA_REQUEST) {
				if (bitmap != null)
					bitmap.recycle();
				resizeImage();
				thumb.setImageBitmap(bitmap);
				thumb.setTag(0);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void resizeImage() {

		// Target box for large camera pictures.
		int dstHeight = 200;
		int dstWidth = 200;
		try {
			InputStream in = new FileInputStream(filename);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int inWidth = options.outWidth;
			int inHeight = options.outHeight;
			// Pictures under 1900 on both sides are decoded at full size. Larger ones are
			// subsampled and then fitted into 200x200. For 4000x3000, inSampleSize is max(20, 15)
			// = 20; the decoder rounds that down to the power of two 16, giving about 250x188. The
			// fit scale is min(200/250, 200/188) = 0.8, which yields 200x150.
			if (inWidth < 1900 && inHeight < 1900) {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filename, decodeOptions);

			} else {
				InputStream roughIn = new FileInputStream(filename);
				BitmapFactory.Options roughOptions = new BitmapFactory.Options();
				roughOptions.inSampleSize = Math.max(inWidth / dstWidth,
						inHeight / dstHeight);
				Bitmap roughBitmap = BitmapFactory.decodeStream(roughIn, null,
						roughOptions);

				Matrix m = new Matrix();

				RectF inRect = new RectF(0, 0, roughBitmap.getWidth(),
						roughBitmap.getHeight());
				RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
				// CENTER fitting applies a single uniform scale, so values[0] and values[4] (the x
				// and y scale entries) are equal and the aspect ratio is kept.
				m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);

				float[] values = new float[9];
				m.getValues(values);

				bitmap = Bitmap.createScaledBitmap(roughBitmap,
						(int) (roughBitmap.getWidth() * values[0]),
						(int) (roughBitmap.getHeight() * values[4]), true);

			}
		} catch (IOException e) {
			// On a read failure the error is logged and bitmap is not reassigned here.
			Log.e("Image", e.getMessage(), e);
		}
	}

	private void showDateSelector(final EditText edittext) {
		// The field's current text is parsed as dd-MM-yyyy; empty or unparseable text falls back
		// to today, so the picker always has a starting date.
		Calendar mcurrentDate = getCalender(edittext.getText().toString());
		final int mYear = mcurrentDate.get(Calendar.YEAR);
		final int mMonth = mcurrentDate.get(Calendar.MONTH);
		final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDatePicker = new DatePickerDialog(baseActivity,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datepicker,
							int selectedyear, int selectedmonth,
							int selectedday) {
						// The picker's month is zero-based, hence the +1. Day and month are not
						// zero-padded, so 5 March 1990 is written as 5-3-1990, which getCalender
						// still parses back.
						edittext.setText(selectedday + "-" + (selectedmonth + 1)
								+ "-" + selectedyear);
					}
				}, mYear, mMonth, mDay);
		mDatePicker.setTitle("Select date");
		mDatePicker.show();
	}

	private Calendar getCalender(String existing) {
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		Date date = null;
		try {
			date = df.parse(existing);
		} catch (Exception ex) {
		}

		Calendar mcurrentDate = Calendar.getInstance();
		if (date != null)
			mcurrentDate.setTime(date);

		return mcurrentDate;
	}

	@SuppressLint("NewApi")
	public static void disableSoftInputFromAppearing(EditText editText) {
		// From Honeycomb on, the text stays selectable; on older versions the input type is
		// TYPE_NULL while focus is kept, so the focus listener can still open the picker.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextIsSelectable(true);
		} else {
			editText.setRawInputType(InputType.TYPE_NULL);
			editText.setFocusable(true);
		}
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The flag is consumed here, so exactly one resume after an activity result skips the
		// fetch.
		if (!isOnActivityResult) {
			showDialog(DialogFactory.DIALOGUE_FETCHING_USER);
			VideoSDK.getInstance(baseActivity).getUserInfo(instance);
		} else
			isOnActivityResult = false;
		super.onResume();
	}

	@Override
	public void onClickFragment(View view) {
		switch (view.getId()) {
		case R.id.user_thumb:
			AlertDialog.Builder dialog = new AlertDialog.Builder(baseActivity);
			dialog.setTitle("Camera or Gallery !!")
					.setMessage(
							"'Gallery' to load and use an existing Image.\n\n'Camera' to take and use a new Picture.\n");
			dialog.setNegativeButton("Gallery",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, RESULT_LOAD_IMAGE);
						}
					});
			dialog.setPositiveButton("Camera",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each photo gets a time-based file name under the public Pictures
							// directory, and the camera is told to write its output there;
							// filename is kept for onActivityResult.
							File pictureFileDir = getDir();
							 pictureFileDir.mkdirs();
							 String photoFile = "Picture_" + System.currentTimeMillis() + ".png";
							 filename = pictureFileDir.getPath() + File.separator + photoFile;
							 Intent cameraIntent = new
							 Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							 Uri imageFileUri = Uri.fromFile(new File(filename));
							 cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);   
							 startActivityForResult(cameraIntent, CAMERA_REQUEST);
						}
					});
			dialog.show();
			break;
		case R.id.update_button:
			// With no gender checked, getCheckedRadioButtonId returns -1, findViewById finds no
			// view, and gender is sent as null.
			String genderS = null;
			// The checked button's label is upper-cased in the English locale, so a label "Male"
			// is sent as "MALE".
			if (findViewById(gender.getCheckedRadioButtonId()) != null)
				genderS = ((RadioButton) findViewById(gender
					.getCheckedRadioButtonId())).getText().toString()
					.toUpperCase(Locale.ENGLISH);
			// The fetching dialog id is reused as the progress indicator for the update;
			// onUpdateResponse dismisses it.
			showDialog(DialogFactory.DIALOGUE_FETCHING_USER);
			VideoSDK.getInstance(baseActivity).update(instance,
					first_name.getText().toString(),
					last_name.getText().toString(),
					location.getText().toString(), genderS,
					birthdate.getText().toString(), bitmap);
			break;
		}

	}

	/**
	 * Folder inside the shared public Pictures directory where camera pictures are saved.
	 */
	private File getDir() {
		File sdDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(sdDir, "OpenFireImage");
	}

	@Override
	public void onUpdateResponse(Error error, UserApiResponse loginResponse) {
		try {
			// Any exception from dismissing the dialog is ignored so that the response is still
			// handled.
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_USER);
		} catch (Exception e) {
		}
		// NETWORK_FAIL shows a connection message and every other error type shows a generic one;
		// the form keeps what the user typed.
		if (error != null) {
			switch (error.getErrorType()) {
			case NETWORK_FAIL:
				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Please reconnect to the internet to use this application")
						.setTitle("Connection Error").setCancelable(false)
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
				break;
			default:
				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Some thing went wrong, Please try again after some time")
						.setTitle(getString(R.string.app_name))
						.setCancelable(false)
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		} else {
			// Any code other than SUCCESSFULLY_UPDATED only shows a warning.
			if (loginResponse.getResponseCode() == VideoSDK.SUCCESSFULLY_UPDATED) {
				AndroidUtils.showNotification("Updated successfully !!",
						baseActivity);
				// The user returned by the server replaces the cached info, so the form shows the
				// saved values, and the menu is reset.
				this.userInfo = loginResponse.getUser();
				updateViews();
				baseActivity.resetMenu();
			} else {
				AndroidUtils
						.showNotificationWarning(
								"There seems to be some error, Please try again",
								baseActivity);
			}
		}
	}

	@Override
	public void onUserInfoFetch(Error error, UserInfoResponse userInfo) {
		try {
			// Any exception from dismissing the dialog is ignored so that the fetch result is
			// still handled.
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_USER);
		} catch (Exception e) {
		}
		// On an error, the same two dialogs as after an update are shown, and the form is left as
		// it was.
		if (error != null) {
			switch (error.getErrorType()) {
			case NETWORK_FAIL:
				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Please reconnect to the internet to use this application")
						.setTitle("Connection Error").setCancelable(false)
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
				break;
			default:
				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Some thing went wrong, Please try again after some time")
						.setTitle(getString(R.string.app_name))
						.setCancelable(false)
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		} else {
			// A user who is not found or banned is signed out and goes back to the channel view
			// instead of filling in the form.
			if (userInfo.getResponseCode() == VideoSDK.USER_NOT_FOUND) {
				AndroidUtils.showNotificationWarning(
						"User not found, logging out", baseActivity);
				VideoSDK.getInstance(baseActivity).signout();
				baseActivity.resetMenu();
				baseActivity.showChannel();
			} else if (userInfo.getResponseCode() == VideoSDK.USER_BANNED) {
				AndroidUtils.showNotificationWarning(
						"User is banned, logging out", baseActivity);
				VideoSDK.getInstance(baseActivity).signout();
				baseActivity.resetMenu();
				baseActivity.showChannel();
			} else {
				this.userInfo = userInfo;
				updateViews();
			}
		}
	}

}
