/*
 * Static helpers used by the app's screens, with no instance state of their own. The only stored
 * state lives in SharedPreferences: the ad helpers keep per-type call counters there, and the
 * Facebook name helpers keep a screen name in "UserPrefs". The ad methods read an AdClientResponse
 * and decide on each call whether an interstitial or pre-roll should be shown now, so callers must
 * call them once per chance to show an ad for the counting to work. The remaining helpers format
 * durations and relative dates as text, show toasts, apply parsed colour strings to views and
 * drawables, convert between dp and pixels, read asset files, register for GCM push and open a
 * Facebook share dialog.
 */
package com.dalmevex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavan.familyfeud.R;
import com.solrovia.common.Constants;
import com.solrovia.logging.Logger;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AdInterstitial;
import com.solrovia.model.AdPreRoll;
import com.solrovia.model.Status;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.facebook.FacebookException;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtils {
    
    /**
     * Same values as the java.util.regex.Pattern CASE_INSENSITIVE and DOTALL flags.
     */
    public static final int CASE_INSENSITIVE = 2;
    public static final int DOTALL = 32;
    public static final String OVER = "Over ";

    /**
     * Paces the interstitial. It is returned only when ads and the interstitial are both ENABLED,
     * both ids are set, and the counter stored under "AD" (starting at 1) has passed the
     * frequency; otherwise the result is null. With frequency 2, two eligible calls move the
     * counter 1→2 and 2→3 and return null; the third sees 3 > 2, resets to 1 and returns the ad,
     * so one ad per frequency + 1 eligible calls. A frequency of 0 or less returns it on every
     * eligible call.
     */
    public static AdInterstitial showInterestitalAD(AdClientResponse adClientResponse,SharedPreferences prefs) {
        AdInterstitial  adInterstitial = null;
        if(null != adClientResponse &&  Status.ENABLED ==  adClientResponse.getAdStatus()){
            if(adClientResponse.getInterstitial()!=null && adClientResponse.getInterstitial().getStatus() == Status.ENABLED ){
                String io_adId = adClientResponse.getInterstitial().getAppId();
                String io_adunitId = adClientResponse.getInterstitial().getId();
                int frequncy =  adClientResponse.getInterstitial().getFrequency();
                if(io_adId!=null && io_adunitId!=null){
                    SharedPreferences.Editor editor = null;
                    // The counter is shared by every caller that passes the same prefs file, and
                    // calls that fail the checks above return without reading or writing it.
                    int count  = prefs.getInt("AD", 1);
                    if(count>frequncy){
                        editor = prefs.edit();
                        // Reset before returning the ad so the next cycle counts again from 1.
                        editor.putInt("AD", 1);
                        editor.commit();
                        adInterstitial = adClientResponse.getInterstitial();
                    }else{
                        editor = prefs.edit();
                        editor.putInt("AD", ++count);
                        editor.commit();
                    }
                }
            }
        }
        return adInterstitial;
    }
    


    /**
     * Same checks as showInterestitalAD but without a frequency counter, so the interstitial comes
     * back on every eligible call and prefs is never read.
     */
    public static AdInterstitial showInterestitalADTwitch(AdClientResponse adClientResponse,SharedPreferences prefs) {
        AdInterstitial  adInterstitial = null;
        if(null != adClientResponse &&  Status.ENABLED ==  adClientResponse.getAdStatus()){
            if(adClientResponse.getInterstitial()!=null && adClientResponse.getInterstitial().getStatus() == Status.ENABLED ){
                String io_adId = adClientResponse.getInterstitial().getAppId();
                String io_adunitId = adClientResponse.getInterstitial().getId();
                if(io_adId!=null && io_adunitId!=null){
                        adInterstitial = adClientResponse.getInterstitial();
                }
            }
        }
        return adInterstitial;
    }
    
    
    
    /**
     * Pre-roll counterpart of showInterestitalAD, with its own counter under "AD-PREROLL", so
     * pre-roll and interstitial pacing never affect each other; the frequency + 1 cycle is the
     * same.
     */
    public static AdPreRoll  showPreRollAD(AdClientResponse adClientResponse, SharedPreferences prefs) {
        AdPreRoll adPreRoll  = null;
        if(null != adClientResponse && Status.ENABLED == adClientResponse.getAdStatus()){
                if(adClientResponse.getPreRoll()!=null && adClientResponse.getPreRoll().getStatus() == Status.ENABLED ){
                    String io_adId = adClientResponse.getPreRoll().getAppId();
                    String io_adunitId = adClientResponse.getPreRoll().getId();
                    int frequncy =  adClientResponse.getPreRoll().getFrequency();
                    if(io_adId!=null && io_adunitId!=null){
                        SharedPreferences.Editor editor = null;
                        int count  = prefs.getInt("AD-PREROLL", 1);
                        if(count>frequncy){
                            editor = prefs.edit();
                            editor.putInt("AD-PREROLL", 1);
                            editor.commit();
                            adPreRoll = adClientResponse.getPreRoll();
                        }else{
                            editor = prefs.edit();
                            editor.putInt("AD-PREROLL", ++count);
                            editor.commit();
                        }
                    }
                }
            }
        return adPreRoll;
    }
    
    /**
     * Formats a length in seconds as H:M:SS or M:SS. For 4505: hour 1, minutes 4505 % 3600 / 60 =
     * 15, seconds 5, giving "1:15:05". For 125 it gives "2:05", and for 7 it gives "0:07". Zero
     * returns null, not "0:00".
     */
    public static String buildString(int  length) {
        String lengthonImage = null;
        int hour = 0;
        int min = 0;
        int sec = 0;

        if (length != 0) {
            hour = length / 3600;
            // Total minutes, which is right only when hour is 0; that is why the hour branch
            // recomputes it from the remainder.
            min = length / 60;
            sec = length % 60;
            if (hour != 0) {
                lengthonImage = "" + hour;
                min = length % 3600 / 60;
                if (min != 0) {
                    lengthonImage = lengthonImage + ":" + min;
                } else {
                    lengthonImage = lengthonImage + ":00";
                }
                sec = length % 60;
                if (sec != 0) {
                    if (sec < 10) {
                        lengthonImage = lengthonImage + ":" + "0" + sec;
                    } else {
                        lengthonImage = lengthonImage + ":" + sec;
                    }
                } else {
                    lengthonImage = lengthonImage + ":00";
                }

            } else {
                if (min != 0) {
                    lengthonImage = "" + min;
                    if (sec != 0) {
                        if (sec < 10) {
                            lengthonImage = lengthonImage + ":" + "0" + sec;
                        } else {
                            lengthonImage = lengthonImage + ":" + sec;
                        }
                    } else {
                        lengthonImage = lengthonImage + ":00";
                    }
                } else {
                    // Under a minute, length is already the seconds, padded here to two digits.
                    if (length < 10) {
                        lengthonImage = "0:" + "0" + length;
                    } else {
                        lengthonImage = "0:" + length;
                    }
                }
            }
        }

        return lengthonImage;
    }
    

    /**
     * Opens the system chooser for an ACTION_SEND intent. The MIME type, subject and chooser title
     * come from string resources, and the address goes into EXTRA_EMAIL as a one-element array
     * because that extra takes a String array.
     */
    public static void sendFeedBack(Activity activity, String feedbackMailId) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType(activity.getString(R.string.feedback_email_type));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { feedbackMailId });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.feedback_dialogue_text)));

    }

    /**
     * Returns a rough "N unit(s) ago" text using only the largest whole unit, with a month taken
     * as 30 days. For 45 days ago, diffMin is 64800 and 64800 / 43200 = 1, giving "1 Month ago";
     * 90 minutes ago gives "1 Hour ago". Less than a minute ago, or a date in the future, gives
     * "Just now". A null date throws inside the try, and null is returned.
     */
    public static String getFriendlyDate(Date date) {
        // in milliseconds
        String friendlyDate = null;
        try {
            Date current = new Date();
            long diff = current.getTime() - date.getTime();
            long diffMin = diff / (60 * 1000);

            long monthsinmin = diffMin / (30 * 24 * 60);
            long daysinmin = diffMin / (24 * 60);
            long hoursinmin = diffMin / (60);
            long remainingMin = diffMin % (30 * 24 * 60);
            remainingMin = diffMin % (24 * 60);
            // Only this last assignment counts. It is used only when hoursinmin is 0, that is when
            // diffMin < 60, so it equals diffMin.
            remainingMin = diffMin % 60;

            if (monthsinmin / 1 > 0) {
                if (monthsinmin < 2) {
                    friendlyDate = monthsinmin + " Month ago";
                } else {
                    friendlyDate = monthsinmin + " Months ago";
                }
            } else if (daysinmin / 1 > 0) {
                if (daysinmin < 2) {
                    friendlyDate = daysinmin + " Day ago";
                } else {
                    friendlyDate = daysinmin + " Days ago";
                }
            } else if (hoursinmin / 1 > 0) {
                if (hoursinmin < 2) {
                    friendlyDate = hoursinmin + " Hour ago";
                } else {
                    friendlyDate = hoursinmin + " Hours ago";
                }
            } else if (remainingMin > 0) {
                if (remainingMin < 2) {
                    friendlyDate =  remainingMin + " Min ago";
                } else {
                    friendlyDate =  remainingMin + " Mins ago";
                }
            } else {
                friendlyDate = "Just now";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return friendlyDate;
    }
     
    /**
     * Spelled-out form of buildString. Examples: 3605 gives "1 hours, 0 minutes, 5 seconds", 3600
     * gives "1 hours", 3660 gives "1 hours, 1 minutes", 125 gives "2 minutes, 5 seconds" and 45
     * gives "45 seconds". Zero returns null.
     */
    public static String buildLengthStringFull(int  length) {
        String lengthonImage = null;
        if (length != 0) {
            int hour = length / 3600;
            int min = length / 60;
            int sec = length % 60;
            if (hour != 0) {
                lengthonImage = "" + hour + " hours";
                min = length % 3600 / 60;
                // Records whether a minutes part was written, so a zero minute count is spelled
                // out only when seconds follow it.
                boolean postString = true;
                if (min != 0) {
                    lengthonImage = lengthonImage + ", " + min + " minutes";
                } else {
                    postString  = false;
                }
                sec = length % 60;
                if (sec != 0) {
                    if(postString){
                        lengthonImage = lengthonImage + ", " + sec + " seconds";
                    }else{
                        lengthonImage = lengthonImage + ", " + "0 minutes, " +sec + " seconds";
                    }
                } 
            } else {
                if (min != 0) {
                    lengthonImage = "" + min + " minutes";
                    if (sec != 0) {
                        lengthonImage = lengthonImage + ", " + sec + " seconds";
                    }
                } else {
                    lengthonImage =  length + " seconds";
                }
            }
        }
        return lengthonImage;
    }

    

    /**
     * Shows a short, vertically centred toast whose view is inflated from toast_layout, which must
     * contain the ids text and image. textSize is taken in TextView's default unit, scaled pixels.
     */
    public static void showNotification(int imageToShow,String textToShow,Activity activity,int textSize){
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout,
                           (ViewGroup) activity.findViewById(R.id.toast_layout_root));

            TextView text = (TextView) layout.findViewById(R.id.text);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            image.setImageResource(imageToShow);
            text.setText(textToShow);
            text.setTextSize(textSize);

            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
    }
    
    /**
     * Plain-text toast, behaving the same as showNotification(String, Activity).
     */
    public static void showNotificationWarning(String message,Activity activity){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
}
    public static void showNotification(String message,Activity activity){
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Turns the error type into a custom toast: two types get their own messages, and every other
     * type gets the generic message.
     */
    public static void handleErros(com.solrovia.api.Error error,Activity activity){
        switch(error.getErrorType()){
            case NOT_LOGGED_IN:
                showNotification(R.drawable.notification_icon,"Not logged in",activity,12);
                break;
            case NOT_COONECTED:
                showNotification(R.drawable.notification_icon,"Please check your internet connection",activity,12);
                break;
            default:
                showNotification(R.drawable.notification_icon,"Something went wrong, Please try again after some time",activity,12);
                break;
        }
    }
    
    /**
     * An undefined orientation also counts as landscape, so only a definite portrait or square
     * orientation returns false.
     */
    public static boolean isLandScape(Activity activity){
        boolean isLandScape = false;
        int displayOrientation = activity.getResources().getConfiguration().orientation;
        if(displayOrientation == Configuration.ORIENTATION_UNDEFINED || displayOrientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandScape = true;
        }
        return isLandScape;
    }
    
    
    public static int getPosition(VideoEntity videoEntity){
        int i =0;
        return i;
    }
    
    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * lost. A missing or unreadable asset is logged and gives an empty string, or whatever was
     * read before the failure.
     */
    public static String readFromAssets(Activity activity, String fileName) {

        String data = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(activity.getAssets().open(fileName)));
            String temp;
            while ((temp = br.readLine()) != null) {
                data = data + temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    
    
    /**
     * Runs dateRegExp over the text case-insensitively, with dot also matching newlines, and
     * returns the last capture group of the last match. For example, "(\d+)-(\d+)" on "1-2 3-4"
     * gives "4". It returns null when nothing matches, when the pattern has no groups, or when
     * that last group took no part in the last match.
     */
    public static String scrapSingle(String date, String dateRegExp) {
        String toReturn = null;
        Pattern p = Pattern.compile(dateRegExp, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = p.matcher(date);
        while (matcher.find()) {
            int t = matcher.groupCount();
            for (int i = 1; i <= t; i++) {
                toReturn = matcher.group(i);
            }

        }
        return toReturn;
    }
    
    /**
     * Large and extra-large screen size classes both count as tablets; every other size class,
     * undefined included, reports a phone.
     */
    public static String getPlatform(Context context) {
        String toReturn = null;
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            toReturn="Android Tablet";
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            toReturn= "Android Tablet";
        } else {
            toReturn="Android Phone";
        }
        return toReturn;
    }
    


    /**
     * Writing null through putString removes the key, so getFaceBookNameFromLocal returns null
     * afterwards.
     */
    public static void removeFaceBookName(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(Constants.FACEBOOK_SCREEN_NAME, null);
            edit.commit();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null name is ignored and any stored name stays; removeFaceBookName is the way to clear it.
     */
    public static void saveFaceBookName(Context context, String name) {
        if (null != name) {
            SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(Constants.FACEBOOK_SCREEN_NAME, name);
            edit.commit();
        }
    }

    /**
     * Returns null when no name is stored.
     */
    public static String getFaceBookNameFromLocal(Context context) {
        String toReturn = null;
        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        toReturn = prefs.getString(Constants.FACEBOOK_SCREEN_NAME, null);
        return toReturn;
    }
    

    /**
     * Logs native heap and Java heap figures in megabytes with two decimals. The native figures
     * are divided as doubles. The Runtime figures are divided as longs first, so they are whole
     * megabytes shown with ".00".
     */
    public static void logHeap() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double(1048576.0);
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Logger.logDebug("Alex", "debug. =================================");
        Logger.logDebug("Alex", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        Logger.logDebug("Alex", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
    }

    /**
     * Registers with GCM when the Google Services Framework is installed. With no stored id (an
     * empty string) it starts registration and returns null. With an id not yet marked as
     * registered on the server, it passes the id to VideoSDK and returns it. In every other case
     * it returns null, including when the device or manifest checks throw and the exception is
     * caught.
     */
    public static String sendGCM(Context context) {
        String toReturn = null;
        try {
            if (isGCMEnabled(context)) {
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                String regId = GCMRegistrar.getRegistrationId(context);
                if (regId.equals("")) {
                    GCMRegistrar.register(context, context.getResources().getString(R.string.gcm_sender_id));
                } else {
                    if (!GCMRegistrar.isRegisteredOnServer(context)) {
                        toReturn = regId;
                        VideoSDK.getInstance(context).eventNotificationKey(regId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return toReturn;

    }

    public static boolean isGCMEnabled(Context context) {
        boolean isEnabled = false;
        try {
            // Whether the Google Services Framework package is installed decides the result; a
            // missing package throws NameNotFoundException, which gives false.
            ApplicationInfo gsfInfo = context.getPackageManager().getApplicationInfo("com.google.android.gsf", 0);
            if (gsfInfo != null) {
                isEnabled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isEnabled = false;
        }
        return isEnabled;
    }

    
    /**
     * Uses setBackground from Jelly Bean on, and the older setBackgroundDrawable below it, where
     * setBackground does not exist.
     */
    public  static void  setBackGroundDrawable ( View view , Drawable drawable){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
  /**
   * Parses colorString, for example "#FF0000" or a colour name, into a ColorDrawable background.
   * Returns false instead of throwing when an argument is null or the string cannot be parsed.
   */
  public static boolean  setBackgroud(String colorString, View view){
      boolean sucess = false;
      if( null != colorString && null != view){
          ColorDrawable colorDrawable;
        try {
            colorDrawable = new ColorDrawable(Color.parseColor(colorString));
            view.setBackgroundDrawable(colorDrawable);
            sucess=true;
        } catch (Exception e) {
        }
      }
      return sucess;
  }
  


  /**
   * Tints the drawable with a colour matrix whose first three rows have zero multipliers and
   * constant offsets taken from the parsed colour. Every pixel's RGB is therefore replaced by
   * those constants, while the fourth row keeps the original alpha. Returns false for null input
   * or a string that cannot be parsed.
   */
  public static boolean  setDrawableBackground(String colorString, Drawable view){
      boolean sucess = false;
      if( null != colorString && null != view){
          ColorMatrixColorFilter colorFilter;
        try {
            int color;
                color = Color.parseColor(colorString);
            final int red = (color & 0xFF0000)/65535;
            final int green = (color & 0xFF00)/255;
            final int blue = color & 0xFF;
            float[] matrix = { 
                    0,0,0,0,  red,
                    0,0,0,0, green,
                    0,0,0,0, blue,
                    0,0,0,1,      0};

            colorFilter = new ColorMatrixColorFilter(matrix);
            view.setColorFilter(colorFilter);
            sucess=true;
        } catch (Exception e) {
        }
      }
      return sucess;
  }
  
  /**
   * Returns null instead of throwing when colorString is null or cannot be parsed.
   */
  public static Drawable  getDrawable(String colorString){
      Drawable drawable = null;
      if( null != colorString ){
          ColorDrawable colorDrawable;
        try {
            colorDrawable = new ColorDrawable(Color.parseColor(colorString));
            drawable = colorDrawable;
        } catch (Exception e) {
        }
      }
      return drawable;
  }
  
    /**
     * Unlike setBackgroud, nothing catches a string that cannot be parsed, so Color.parseColor's
     * IllegalArgumentException reaches the caller.
     */
    public static void setTextColor(String colorString, TextView textView) {
        if ( null != colorString && null != textView) {
            textView.setTextColor(Color.parseColor(colorString));
        }
    }
    
    public static void setTextLinkColor(String colorString, TextView textView) {
        if ( null != colorString) {
            textView.setLinkTextColor(Color.parseColor(colorString));
        }
    }
  
    /**
     * Only the extra-large size class counts, so large screens return false here while getPlatform
     * treats them as tablets.
     */
    public static boolean isXtralarge(Context context) {
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Uses the system display metrics, so no Context is needed, and truncates the result. At
     * density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, which is cast to 4.
     */
    public static int dpToPx(int dp)
    {
        int pixel = (int)(dp * Resources.getSystem().getDisplayMetrics().density);
        return pixel;
    }
    
    /**
     * Divides by densityDpi relative to the 160 dpi baseline: 30 px at 240 dpi gives 30 / 1.5 = 20
     * dp.
     */
    public static float convertPixelsToDp(float px,Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
    
    /**
     * Margins are given in dp and converted with dpToPx. Views whose layout params are not
     * MarginLayoutParams are left unchanged.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(dpToPx(l), dpToPx(t), dpToPx(r), dpToPx(b));
            // Needed because changing the params object in place does not start a new layout pass
            // by itself.
            v.requestLayout();
        }
    }
    
    /**
     * Uses darkColor when it is set and falls back to lightColor only when darkColor is null; if
     * both are null, nothing changes.
     */
    public static void setTextColor(String darkColor,String lightColor,TextView label){
        if( null == darkColor ){
            setTextColor(lightColor,label);
        }else{
            setTextColor(darkColor,label);
        }
    }
    
    /**
     * Opens the native Facebook share dialog with the optional link and description. The pending
     * call is registered with uiHelper so its result comes back through the helper's
     * activity-result handling. Any FacebookException from building or showing the dialog is
     * reported to the user as the native app being missing.
     */
    public static void shareOnFB(UiLifecycleHelper uiHelper, String url, String message,
    		Activity activity) {
        try {
            FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(activity);
            if( null != url ){
                builder.setLink(url);
            }
            if (null != message) {
                builder.setDescription(message);
            }
            FacebookDialog dialog = builder.build();
            uiHelper.trackPendingDialogCall(dialog.present());
        } catch (FacebookException e) {
            showNotification("Please install Facebook native app to share at Facebook", activity);
        }
    }

}
