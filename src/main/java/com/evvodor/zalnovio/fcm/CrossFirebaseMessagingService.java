/*
 * Receives Firebase Cloud Messaging pushes and shows them as Android notifications.
 * onMessageReceived sends data without an "isPublic" key through FcmMessage parsing to the
 * game-request path, which opens the game or launcher screen with the request attached. It sends
 * everything else to the public path, which records title and body in EmojiStore and opens the
 * notifications screen. Both paths create their channel on Android O and later before posting, and
 * both post under notification ID 1, so a newer notification of either kind replaces the one
 * shown. onNewToken forwards each refreshed token through CommonUtils.
 */
package com.evvodor.zalnovio.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.ZalnovioGameActivity;
import com.evvodor.zalnovio.activities.NotificationsActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.Score;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.CommonUtils;

import java.util.Map;

import session.UserSession;

import storage.EmojiStore;

public class CrossFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Builds the tap target, the opponent line and a silent channel for a game request, then posts
     * it and plays the app's own sound separately.
     */
    private void showGameRequestNotification(FcmMessage request) {
        Intent intent ;
        // The target depends on ZalnovioGameActivity.destroy: the game screen when it is true,
        // the launcher otherwise.
        if (ZalnovioGameActivity.destroy){
            intent = new Intent(this, ZalnovioGameActivity.class);
        }else {
            intent = new Intent(this, SharedAndroidLauncher.class);
        }
        // NEW_TASK lets the activity start from this service context, which has no task of its
        // own; CLEAR_TOP reuses an instance of the target already in the task by closing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fcm", request);
        intent.putExtra("online", true);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending intent, so
        // a tap delivers the newest request's extras; FLAG_IMMUTABLE meets the mutability flag
        // Android 12 and later demand.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Stays empty when no user is logged in, which leaves the content text blank.
        String playerName = "";
        User me = null;
        if (UserSession.isLoggedIn(this)) {
            me = UserSession.getUser(this);
            playerName = "";
            Map<String, Score> scores = request.getScores();
            // the opponent is whichever score entry is not the current user
            for(String key : scores.keySet()){
                // With score keys alice and bob and the user alice, bob's stored name is used; if
                // several keys differ from the user, the last one iterated wins, and if none
                // differ the text ends as the gameRequstFrom prefix plus a space.
                if(!me.getUsername().equals(key))
                    playerName = scores.get(key).getName();
            }
            playerName = getString(R.string.gameRequstFrom) + " " + playerName;
        }
        // A null manager skips both channel creation and posting, so nothing is shown and no sound
        // plays.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        String notificationChannelId = "zalnovio_req";
        // Channels exist only from Android O; on older versions the builder's priority and sound
        // settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannelId
                    , getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription(getString(R.string.notification_channel_description));
            // The channel gets no sound because playNotificationSound plays the custom one after
            // posting; a channel keeps the settings from its first creation, so edits here reach
            // only devices where the channel does not yet exist.
            channel.setSound(null, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.drawable.ic_stat_zalnovio)
                .setTicker("title")
                .setContentTitle(getString(R.string.gameRequst))
                .setContentText(playerName)
                .setChannelId(notificationChannelId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 300, 1000)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT);

        // Clears the builder sound on older versions to match the silent channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setSound(null);
        }
        if (notificationManager!=null) {
            notificationManager.notify(1, notificationBuilder.build());
            // Skipped when the user has turned off the app's notifications; playNotificationSound
            // adds its own preference check on top.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                playNotificationSound();
            }
        }
    }


    /**
     * Plays the raw resource named solemn as a Ringtone only when the "notification" preference is
     * true; any exception from lookup or playback is printed and swallowed, so the notification
     * already posted is unaffected.
     */
    public void playNotificationSound() {
        try {
            if (PreferenceHelper.getBoolean(this, "notification")) {
                Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/raw/solemn");
                android.media.Ringtone ringtone = RingtoneManager.getRingtone(this, alarmSound);
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a broadcast message whose title and body come straight from the data map; either is
     * null when its key is absent.
     */
    private void showPublicNotification(RemoteMessage message) {

        String title = message.getData().get("title");
        String body = message.getData().get("body");
        // Storing comes before any notification work, so the message is kept even if nothing is
        // posted afterwards.
        new EmojiStore(this).store(title, body);
        // The tap opens NotificationsActivity without extras.
        Intent intent = new Intent(this, NotificationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        String notificationChannelId = "zalnovio_pub";
        // Null means silent; a true "notification" preference switches on the system default
        // notification sound.
        Uri defaultSoundUri = null;
        if (PreferenceHelper.getBoolean(this, "notification"))
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannelId
                    , getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription(getString(R.string.notification_channel_description));
            // On O and later the sound belongs to the channel, so the preference value in force
            // when the channel was first created is the one that keeps applying.
            channel.setSound(defaultSoundUri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("title")
                .setContentTitle(title)
                .setContentText(body)
                .setChannelId(notificationChannelId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 300, 1000)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O the same sound choice goes on the builder instead.
            notificationBuilder.setSound(defaultSoundUri);
        }
        if (notificationManager != null) {
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // Only the presence of "isPublic" matters, not its value; every other push must carry
            // FcmMessage JSON under its "data" entry.
            if (!message.getData().keySet().contains("isPublic")) {
                FcmMessage fcmMessage = (FcmMessage) CommonUtils.fromJson(message.getData().get("data"), FcmMessage.class);
                // A null parse result shows nothing.
                if(fcmMessage != null)
                    showGameRequestNotification(fcmMessage);
            } else {
                showPublicNotification(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Called when Firebase issues a new registration token; delivering it is left to
        // CommonUtils.sendFcmToken.
        CommonUtils.sendFcmToken(this, token);
    }
}
