/*
 * Receives GCM push messages and turns each one into a NotificationModel built from the incoming
 * intent. onMessage uses that one model twice: it posts a status-bar notification that opens Start
 * with the model's values, and it sends an in-app broadcast carrying the same values. On
 * registration, the device's registration id goes to the VideoSDK singleton. The sender id comes
 * from the gcm_sender_id string resource.
 */
package com.ralvavan.familyfeud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solrovia.common.Constants;
import com.solrovia.sdk.VideoSDK;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
 
    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent notificationIntent) {
        Log.i(GCMBaseIntentService.class.getSimpleName(), "Received message");
        NotificationModel notification = new NotificationModel(notificationIntent);
        generateNotification(context, notification);
        displayMessage(context, notification);
    }

    @Override
    protected String[] getSenderIds(Context context) {
        return new String[] {context.getResources().getString(R.string.gcm_sender_id)};
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.i(GCMBaseIntentService.class.getSimpleName(), "Device registered: regId = " + regId);
        // The SDK singleton is fetched with the application context rather than the callback's
        // context.
        VideoSDK.getInstance(getApplicationContext()).eventNotificationKey(regId);
        
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.i(GCMBaseIntentService.class.getSimpleName(), "Device unregistered");
    }

    private static void generateNotification(Context context, NotificationModel notification) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, Start.class);
        // If Start is already in the task, activities above it are closed and the existing
        // instance receives this intent through onNewIntent.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationModel.putValues(notificationIntent, notification);
        // The cast keeps the low 32 bits of the clock, so successive messages normally get
        // distinct request codes and a later PendingIntent does not reuse an earlier one's extras.
        int requestID = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, requestID, notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon);
        Resources r = context.getResources();
        int iconHeight = (int)r.getDimension(android.R.dimen.notification_large_icon_height);
        int iconWidth = (int)r.getDimension(android.R.dimen.notification_large_icon_width);
        // getDimension returns pixels as a float, truncated here, and the icon is resized to the
        // platform's large-icon size without filtering.
        icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, false);

        android.support.v4.app.NotificationCompat.Builder notificationBuilder =
                new android.support.v4.app.NotificationCompat.Builder(context).setWhen(when)
                .setContentText(notification.getMessage())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent);
                    
        Notification notification2 = notificationBuilder.getNotification();
        // The id is fixed, so each new message replaces the notification already shown.
        notificationManager.notify(R.id.notification, notification2);
  }

  private void displayMessage(Context context, NotificationModel notification) {
      // The action is the package name followed by the shared constant, so only receivers
      // registered for that exact string get it.
      Intent intent = new Intent(context.getPackageName() + Constants.DISPLAY_MESSAGE_ACTION);
      NotificationModel.putValues(intent, notification);
      context.sendBroadcast(intent);
  }
}
