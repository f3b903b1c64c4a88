/*
 * Receives push messages and token updates from Firebase Cloud Messaging and turns each data
 * message into a system notification. onMessageReceived copies the data payload into instance
 * fields and may download a picture from the web_push_icon URL. It then calls createNotification,
 * which picks the target screen from the stored customer token, the order ID and the deep link.
 * Every notification is posted with ID 0, so a new one replaces the one shown before. New tokens
 * are written to the preferences file under fcm_token for other code to read.
 */
package com.obvimex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obvimex.R;
import com.obvimex.view.AccountActivity;
import com.obvimex.view.MyOrderdetails;
import com.obvimex.view.NotificationList;
import com.obvimex.view.SplashView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";
    /**
     * These fields are overwritten on each incoming message, so they hold only the latest
     * payload's values.
     */
    private String mMessagebody, mNotificationType, mId, mTitle, mMessage, mImageUrl, mOrderId, mDeepLinkUrl;
    Bitmap mBitmap;
    private Notification mNotification;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("Fcm token", "value " + token);
        SharedPreference.getInstance().saveString(getApplicationContext(), "fcm_token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "Notification Message Body: " + remoteMessage.getData().toString());
        mMessagebody = remoteMessage.getData().toString();
        // get returns null for an absent key, so the notification type, ID, title and message can
        // be null. Only order_id, deep_link_url and web_push_icon get an empty-string fallback.
        mNotificationType = remoteMessage.getData().get("notification_type");
        mId = remoteMessage.getData().get("id");
        mTitle = remoteMessage.getData().get("title");
        mMessage = remoteMessage.getData().get("message");
        if (remoteMessage.getData().containsKey("order_id")) {
            mOrderId = remoteMessage.getData().get("order_id");
        } else {
            mOrderId = "";
        }

        if (remoteMessage.getData().containsKey("deep_link_url")) {
            mDeepLinkUrl = remoteMessage.getData().get("deep_link_url");
        } else {
            mDeepLinkUrl = "";
        }

        if (remoteMessage.getData().containsKey("web_push_icon")) {
            mImageUrl = remoteMessage.getData().get("web_push_icon");
            // The download runs inline before the notification is built. FirebaseMessagingService
            // calls onMessageReceived off the main thread, so a blocking HTTP request is allowed
            // here. A null result makes the notification text-only.
            mBitmap = getBitmapfromUrl(mImageUrl);
        } else {
            mImageUrl = "";
            mBitmap = null;
        }
        createNotification(mMessage, mNotificationType, mTitle, mId, mOrderId, mDeepLinkUrl, mBitmap);
    }

    /**
     * messageBody is the text shown and title only becomes the ticker. In both branches the
     * content title is the app name.
     */
    private void createNotification(String messageBody, String notificationType, String title, String id,
                                    String orderId, String deepLinkUrl, Bitmap mBitmap) {
        Intent resultIntent;
        // getString returns "empty" when no customer token is stored, so this branch runs only
        // when a token exists. With a token, a non-blank order ID takes precedence over a deep
        // link, which takes precedence over the notification list. Without a token, a deep link
        // still opens SplashView, and otherwise the account screen opens. Example: with a stored
        // token, order_id "" has trimmed length 0 and is skipped, so deep_link_url "x" opens
        // SplashView with url "x".
        if (!SharedPreference.getInstance().getString(getApplicationContext(), "customer_token").equals("empty")) {
            if (orderId != null && orderId.trim().length() > 0) {
                resultIntent = new Intent(this, MyOrderdetails.class);
                resultIntent.putExtra("orderId", orderId);
            } else {
                if (deepLinkUrl != null && deepLinkUrl.trim().length() > 0) {
                    resultIntent = new Intent(this, SplashView.class);
                    resultIntent.putExtra("url", deepLinkUrl);
                } else {
                    resultIntent = new Intent(this, NotificationList.class);
                }
            }
        } else {
            if (deepLinkUrl != null && deepLinkUrl.trim().length() > 0) {
                resultIntent = new Intent(this, SplashView.class);
                resultIntent.putExtra("url", deepLinkUrl);
            } else {
                resultIntent = new Intent(this, AccountActivity.class);
            }
        }

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, whose extras are replaced by those of the latest message. FLAG_ONE_SHOT
        // lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, AppConstants.mChannelId);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        // The second setStyle call replaces the first, so when a picture exists the expanded view
        // shows the image rather than the long text.
        if (mBitmap != null) {
            mNotification = notificationBuilder
                    .setTicker(title)
                    .setWhen(0)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(mBitmap))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            mNotification = notificationBuilder
                    .setTicker(title)
                    .setWhen(0)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose ID already exists leaves its
        // importance as it was, so repeating this call for every message does not reset a channel
        // the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(AppConstants.mChannelId, AppConstants.mChannelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(0, /* ID of notification */ mNotification);

    }

    /**
     * Downloads and decodes an image. It returns null on any exception, or when decodeStream
     * cannot decode the stream. Callers treat null as having no picture.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
