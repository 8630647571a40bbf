/*
 * Gathers the static helpers the app's screens call for image loading, stored preferences, locale,
 * notifications and push-token upload, result and game launch intents, text-to-bitmap rendering,
 * JSON and relative-time text. The class has no instances, and its only shared state is the two
 * lazily cached typefaces and the notification request code. Push tokens flow from refreshFcmToken
 * through a comparison with the saved token into sendFcmToken, which posts them with the logged-in
 * user's credentials. The three result launchers send ResultActivity the same fifteen extras, so
 * that screen reads one layout of keys whatever fills it. Several helpers catch exceptions and
 * hand back an empty list, zero or null instead.
 */
package com.evvodor.zalnovio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.FriendsListActivity;
import com.evvodor.zalnovio.activities.ResultActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.Note;
import com.evvodor.zalnovio.common.model.SaveToken;
import com.evvodor.zalnovio.common.response.GameEndResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.zalnovio.ZalnovioScreen;
import app.zalnovio.game.GameResult;
import app.network.RequestSender;
import app.ui.dialogs.SelectLevelDialog;
import app.ui.dialogs.SelectTypeDialog;
import session.UserSession;
import storage.EmojiStore;
import fonts.FontLoader;

/**
 * Declared abstract and holding only static members, so callers use it through the class name and
 * never create an instance.
 */
public abstract class CommonUtils {

    /**
     * Filled on the first call to getPrimaryTypeface and then reused for the life of the process.
     */
    private static Typeface primaryTypeface;
    /**
     * Filled on the first call to getSecondaryTypeface and reused after that, including by
     * renderTextToPng.
     */
    private static Typeface secondaryTypeface;

    /**
     * Picks a source in priority order: a profile string that, after trimming and lower-casing,
     * starts with "http" is loaded as a URL. Otherwise a usable avatar is turned into a drawable
     * resource name made of "a" plus the number, so "7" looks up a7. Otherwise the defaultId image
     * is shown.
     */
    public static void loadImage(Context context, ImageView view, String profile, String avatar, int defaultId) {
        if (profile != null && profile.trim().toLowerCase().startsWith("http"))
            Glide.with(context).load(profile).into(view);
        else if (avatar != null && !avatar.equals("-1")) {
            // Integer.parseInt throws for a non-numeric avatar, and the catch then shows defaultId
            // instead of leaving the view empty.
            try {
                int index = Integer.parseInt(avatar);
                // getIdentifier returns the resource id looked up by name in this app's package,
                // so avatar images must keep the a-plus-number naming.
                int res = context.getResources().getIdentifier("a" + index, "drawable",
                        context.getPackageName());
                Glide.with(context).load(res).into(view);
            } catch (Exception e) {
                Glide.with(context).load(defaultId).into(view);
                e.getStackTrace();
            }
        } else
            Glide.with(context).load(defaultId).into(view);
    }

    /**
     * Reads a list written as a count under "size" and then one entry per key "1" up to that
     * count. For example, size 3 reads keys "1", "2" and "3" in that order.
     */
    public static ArrayList getStoredStrings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        int size = prefs.getInt("size", 0);
        // A missing or zero count gives a new empty list, so callers never get null.
        if (size != 0) {
            String strings[] = new String[size];
            for (int i = 0; i < strings.length; i++)
                strings[i] = prefs.getString(String.valueOf(i + 1), "");
            return new ArrayList<>(Arrays.asList(strings));
        } else
            return new ArrayList<String>();
    }

    public static void openFriendsList(Activity activity) {
        Intent intent = new Intent(activity, FriendsListActivity.class);
        // With CLEAR_TOP, an existing FriendsListActivity in the task is brought forward and any
        // activities above it are closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Does nothing for a null token or when no user is logged in. Otherwise it builds a SaveToken
     * from the token, the OS tag, the stored language and the session user's username and
     * password, and hands it to RequestSender.
     */
    public static void sendFcmToken(Context context, String token) {
        if (token != null) {
            if (UserSession.isLoggedIn(context)) {
                User user = UserSession.getUser(context);
                SaveToken saveToken = new SaveToken();
                saveToken.setToken(token);
                saveToken.setToken_os("Android");
                saveToken.setToken_language(PreferenceHelper.getString(context, "language"));
                saveToken.setUsername(user.getUsername());
                saveToken.setPassword(user.getPassword());
                // The null second argument means nothing here hears the server's reply. The token
                // is stored locally on the next line as soon as the request has been handed off.
                RequestSender.saveToken(saveToken, null);
                PreferenceHelper.putString(context, "token", token);
            }
        }
    }

    /**
     * Skips the update when the current configuration already has the requested language. This
     * avoids reapplying the same locale on every call.
     */
    public static void setAppLanguage(Context context, String language) {
        if (language != null) {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            if (!conf.locale.getLanguage().equals(language)) {
                Locale locale = new Locale(language);
                // Sets both the process-wide default Locale and the Resources configuration, so
                // later formatting and string lookups both use the new language.
                Locale.setDefault(locale);
                conf.locale = locale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }
    }

    /**
     * Shows a short toast. Its text is only restyled below API 30 (R), because from that level on,
     * plain text toasts no longer expose their view through getView.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            TextView v = toast.getView().findViewById(android.R.id.message);
            // 12 is the phone size. The tablet resource flag then raises it to 15, so the order of
            // these two calls matters.
            v.setTextSize(12);
            if (context.getResources().getBoolean(R.bool.isTablet))
                v.setTextSize(15);
            v.setTypeface(FontLoader.loadPrimary(context));
        }
        toast.show();
    }

    /**
     * Only runs for a logged-in user. It splits the score map into the current user ("me") and the
     * opponent ("other") by comparing each key with the session username.
     */
    public static void openGameResult(Activity activity, GameEndResponse gameEndResponse) {
        if (UserSession.isLoggedIn(activity)) {
            User user = UserSession.getUser(activity);
            int meScore = 0, otherScore = 0;
            String meName = "", otherName = "", meUserName = "", meProfileimage = null, otherProfileimage = null, meAvatar = null, otherAvatar = null, otherUserName = "";
            // Any key other than the user's own fills the "other" fields. If the map held more
            // than two entries, whichever non-matching key came last in iteration order would win.
            for (String key : gameEndResponse.getScores().keySet()) {
                if (key.equals(user.getUsername())) {
                    meName = gameEndResponse.getScores().get(key).getName();
                    meScore = gameEndResponse.getScores().get(key).getScore();
                    // The profile image and avatar maps may be null or lack a key. In that case
                    // the matching variable stays null, and a null extra is passed on to
                    // ResultActivity.
                    if (gameEndResponse.getProfileimages() != null && gameEndResponse.getProfileimages().containsKey(key))
                        meProfileimage = gameEndResponse.getProfileimages().get(key);
                    if (gameEndResponse.getAvatars() != null && gameEndResponse.getAvatars().containsKey(key))
                        meAvatar = gameEndResponse.getAvatars().get(key);
                    meUserName = key;
                } else {
                    otherName = gameEndResponse.getScores().get(key).getName();
                    otherScore = gameEndResponse.getScores().get(key).getScore();
                    if (gameEndResponse.getProfileimages() != null && gameEndResponse.getProfileimages().containsKey(key))
                        otherProfileimage = gameEndResponse.getProfileimages().get(key);
                    if (gameEndResponse.getAvatars() != null && gameEndResponse.getAvatars().containsKey(key))
                        otherAvatar = gameEndResponse.getAvatars().get(key);
                    otherUserName = key;
                }
            }
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("roomid", gameEndResponse.getRoom());
            intent.putExtra("meScore", meScore);
            intent.putExtra("otherScore", otherScore);
            intent.putExtra("meName", meName);
            intent.putExtra("otherName", otherName);
            intent.putExtra("meUserName", meUserName);
            intent.putExtra("otherUserName", otherUserName);
            intent.putExtra("meProfileimage", meProfileimage);
            intent.putExtra("otherProfileimage", otherProfileimage);
            intent.putExtra("meAvatar", meAvatar);
            intent.putExtra("otherAvatar", otherAvatar);
            // isdot is always true here, as in the other two result launchers.
            intent.putExtra("isdot", true);
            intent.putExtra("left", gameEndResponse.isLeft());
            intent.putExtra("nard", gameEndResponse.isNard());
            intent.putExtra("mars", gameEndResponse.isMars());
            activity.startActivity(intent);
        }
    }

    /**
     * Builds the result screen for a local game with no accounts. The names come from the white
     * and black string resources, and the user names and profile images are empty strings.
     */
    public static void openOfflineResult(Activity activity, String meAvatar, String otherAvatar, int meScore, int otherScore) {
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("roomid", "offline");
        intent.putExtra("meScore", meScore);
        intent.putExtra("otherScore", otherScore);
        intent.putExtra("meName", activity.getString(R.string.white));
        intent.putExtra("otherName", activity.getString(R.string.black));
        intent.putExtra("meUserName", "");
        intent.putExtra("otherUserName", "");
        intent.putExtra("meProfileimage", "");
        intent.putExtra("otherProfileimage", "");
        intent.putExtra("meAvatar", meAvatar);
        intent.putExtra("otherAvatar", otherAvatar);
        intent.putExtra("isdot", true);
        intent.putExtra("left", false);
        // The flags come from the score alone. A score of 3 on either side sets nard, and 2 on
        // either side sets mars. For example, 2 to 0 gives mars true and nard false, while 1 to 0
        // leaves both false.
        intent.putExtra("nard", meScore == 3 || otherScore == 3);
        intent.putExtra("mars", meScore == 2 || otherScore == 2);
        activity.startActivity(intent);
    }

    /**
     * Copies a finished GameResult into the same extras used by the other result launchers. Unlike
     * them, it also finishes the calling activity, so Back does not return to the game screen.
     */
    public static void openResultScreen(Activity activity, GameResult result) {
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("roomid", result.getRoom());
        intent.putExtra("meScore", result.getMeScore());
        intent.putExtra("otherScore", result.getOtherScore());
        intent.putExtra("meName", result.getMeName());
        intent.putExtra("otherName", result.getOtherName());
        intent.putExtra("meUserName", result.getMeUserName());
        intent.putExtra("otherUserName", result.getOtherUserName());
        intent.putExtra("meProfileimage", result.getMeProfileimage());
        intent.putExtra("otherProfileimage", result.getOtherProfileimage());
        intent.putExtra("meAvatar", result.getMeAvatar());
        intent.putExtra("otherAvatar", result.getOtherAvatar());
        intent.putExtra("isdot", true);
        intent.putExtra("left", result.isLeft());
        intent.putExtra("nard", result.isNard());
        intent.putExtra("mars", result.isMars());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Any exception from EmojiStore is printed and swallowed, so recording emoji use can never
     * crash the caller.
     */
    public static void markEmojiUsed(Context context, String emoji) {
        try {
            EmojiStore store = new EmojiStore(context);
            store.markEmojiUsed(emoji);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private wrapper, so code outside this package cannot read the saved token through
     * this class.
     */
    static String getSavedToken(Context context) {
        return readTokenPref(context);
    }

    /**
     * Passed to requestPermissions. The activity's permission-result callback receives it to tell
     * this request apart from others.
     */
    private static int notificationRequestCode = 1111;

    /**
     * Before Android 13 (TIRAMISU) there is no runtime notification permission, so this always
     * reports true there. From 13 on, it asks NotificationManagerCompat whether the app may post
     * notifications.
     */
    public static boolean notificationsEnabled(Activity activity) {
        //android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(activity).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    /**
     * request permission for android 13+
     */
    public static void requestNotificationPermission(Activity activity) {
        // Only asks when notifications are reported off and the POST_NOTIFICATIONS permission has
        // not been granted. If the permission was granted but notifications are switched off in
        // settings, no dialog is shown.
        if (!notificationsEnabled(activity)) {
            //android 13+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationRequestCode);
                }
            }
        }
    }

    /**
     * Fetches the current token asynchronously and only for a logged-in user. With onlyNotSaved
     * true, a token equal to the one saved in the "token" preferences is skipped. With false, it
     * is always sent.
     */
    public static void refreshFcmToken(Context context, boolean onlyNotSaved) {
        if (UserSession.isLoggedIn(context)) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            try {
                                // A failed fetch is only logged, and nothing is sent or saved.
                                if (!task.isSuccessful()) {
                                    Log.w("token", "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                String token = task.getResult();
                                // The null check is repeated here so a null result never reaches
                                // the comparison or the upload.
                                if (token != null && (!onlyNotSaved || !token.equals(getSavedToken(context)))) {
                                    sendFcmToken(context, token);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Converts a value given at the 160-dpi baseline into pixels for this screen. For example, at
     * 480 dpi the factor is 480 / 160 = 3, so 10 becomes 30.
     */
    public static float scaleByDensity(float value, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.densityDpi / 160f;
        return value * density;
    }

    /**
     * Draws the text into a square ARGB bitmap of size by size pixels and wraps it in a
     * BitmapDrawable with the context's resources, so it scales with screen density.
     */
    public static Drawable createTextDrawable(Context context, String text, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new TextPaint();
        paint.setAntiAlias(true);
        // The glyph height is set to 80 percent of the square, leaving a margin so most glyphs fit
        // inside it.
        paint.setTextSize(0.8f * size);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);

        // Calculate the vertical center of the text
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = size / 2f;
        // The ascent is negative and the descent positive, so subtracting half their sum lowers
        // the baseline and puts the glyph's middle at the centre. For example, with size 100,
        // ascent -74 and descent 19, y is 50 + 27.5 = 77.5.
        float y = size / 2f - (metrics.ascent + metrics.descent) / 2f;

        canvas.drawText(text, x, y, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * lets the user pick the offline game type, then starts the game
     */
    public static void startOfflineGame(FragmentActivity activity, boolean finish) {
        // The game only starts from the dialog's onSelect callback, so the method returns before
        // anything is launched. finish closes the calling activity only after the launch intent
        // has been sent.
        new SelectTypeDialog().show(activity, new SelectTypeDialog.OnTypeSelectListener() {
            @Override
            public void onSelect(boolean hasAgentWhite, boolean hasAgentBlack) {
                Intent intent = new Intent(activity,
                        SharedAndroidLauncher.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The launcher reads online false together with the two flags that say which
                // colours the computer plays.
                intent.putExtra("online", false);
                intent.putExtra("whiteCpu", hasAgentWhite);
                intent.putExtra("blackCpu", hasAgentBlack);
                activity.startActivity(intent);
                if (finish)
                    activity.finish();
            }
        });

    }

    /**
     * Same flow as startOfflineGame, except the dialog returns a level and the launcher gets
     * online true with that level instead of the per-colour flags.
     */
    public static void startLevelGame(Activity activity, boolean finish) {
        new SelectLevelDialog().show(activity, new SelectLevelDialog.OnLevelSelectListener() {
            @Override
            public void select(int level) {
                Intent intent = new Intent(activity,
                        SharedAndroidLauncher.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("online", true);
                intent.putExtra("level", level);
                activity.startActivity(intent);
                if (finish)
                    activity.finish();
            }
        });

    }

    /**
     * Returns an empty list when EmojiStore fails. This differs from listEmojiNames, which returns
     * null on failure.
     */
    public static List getLocalEmojis(Context context) {
        try {
            EmojiStore emojiStore = new EmojiStore(context);
            return emojiStore.getEmojis();
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }


    /**
     * Replaces each ASCII digit with the matching digit character shown. None of these
     * replacements produces an ASCII digit, so their order does not change the result. The input
     * must not be null.
     */
    public static String toPersianDigits(String input) {
        return input.replace("9", "٩")
                .replace("8", "٨")
                .replace("7", "٧")
                .replace("6", "٦")
                .replace("5", "٥")
                .replace("4", "٤")
                .replace("3", "٣")
                .replace("2", "٢")
                .replace("1", "١")
                .replace("0", "٠");

    }

    /**
     * Produces exactly the same mapping as toPersianDigits, one replace per digit, and has the
     * same non-null requirement.
     */
    public static String toPersianDigitsFallback(String input) {
        return input
                .replace("9", "٩")
                .replace("8", "٨")
                .replace("7", "٧")
                .replace("6", "٦")
                .replace("5", "٥")
                .replace("4", "٤")
                .replace("3", "٣")
                .replace("2", "٢")
                .replace("1", "١")
                .replace("0", "٠");
    }


    /**
     * A language already saved under "language" always wins. Without one, "fa" is returned only
     * when the version code is 15 or 16 and the app has been updated since install. Every other
     * case, including a failed package lookup, gives "ar".
     */
    public static String detectLanguage(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("language", Context.MODE_PRIVATE);
            if (pref.contains("language"))
                return pref.getString("language", "fa");
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long latestInstallTime = packageInfo.lastUpdateTime;
            // Equal first-install and last-update times mean the app has not been updated since it
            // was installed.
            boolean firstInstall = firstInstallTime == latestInstallTime;
            int versionCode = packageInfo.versionCode;
            if ((versionCode == 15 || versionCode == 16) && !firstInstall)
                return "fa";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "ar";
    }

    /**
     * From API 24 (N) on, the legacy mode flag is passed to match the older single-argument
     * behaviour. Earlier devices only have the one-argument form.
     */
    public static Spanned parseHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    /**
     * Lists the files in the "emoji" assets folder and keeps the names ending in .png, without
     * that extension. For example, smile.png becomes smile, and files of other types are skipped.
     */
    public static List listEmojiNames(Context context) {
        List list = new ArrayList();
        try {
            String[] files = context.getAssets().list("emoji");
            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith(".png"))
                    list.add(files[i].replace(".png", ""));
            }
            return list;
        } catch (Exception e) {
            // Returns null, not an empty list, when the assets listing fails, so callers must
            // check for null.
            return null;
        }
    }

    /**
     * A null code gives a fixed fallback string. Otherwise the first two code points are moved
     * from the 'A' (0x41) base into the block that starts at 0x1F1E6, so the code expects at least
     * two uppercase ASCII letters.
     */
    public static String countryCodeToFlag(String countryCode) {
        if (countryCode == null) return "\uD83C\uDF10";
        int letter0 = Character.codePointAt(countryCode, 0);
        int letter1 = Character.codePointAt(countryCode, 1);
        // For example, 'U' is 0x55, and 0x55 - 0x41 + 0x1F1E6 gives 0x1F1FA. That value is above
        // 0xFFFF, so Character.toChars returns a surrogate pair.
        int flag0 = letter0 - 0x41 + 0x1F1E6;
        int flag1 = letter1 - 0x41 + 0x1F1E6;
        char[] chars0 = Character.toChars(flag0);
        char[] chars1 = Character.toChars(flag1);
        return new String(chars0) + new String(chars1);
    }

    /**
     * The context is only used on the first call, when the font is loaded. Later calls return the
     * cached object whatever context they pass.
     */
    public static Typeface getPrimaryTypeface(Context context) {
        if (primaryTypeface == null)
            primaryTypeface = FontLoader.loadPrimary(context);
        return primaryTypeface;
    }

    public static Typeface getSecondaryTypeface(Context context) {
        if (secondaryTypeface == null)
            secondaryTypeface = FontLoader.loadSecondary(context);
        return secondaryTypeface;
    }

    /**
     * Re-encodes the first size bytes as a quality-100 JPEG, writes the result over the start of
     * the same array and returns its new length. Bytes past that length keep their old contents.
     */
    public static int compressJpeg(byte[] data, int size) {
        // decodeByteArray returns null for data it cannot decode, so the input must be a decodable
        // image.
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, size);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
        byte[] jpeg = baos.toByteArray();
        int length = jpeg.length;
        // The array must be at least as long as the new JPEG. Otherwise System.arraycopy throws
        // and nothing is returned.
        System.arraycopy(jpeg, 0, data, 0, length);
        return length;
    }

    /**
     * Creates a new ObjectMapper on every call and leaves null fields out of the output through
     * NON_NULL. Errors reach the caller as JsonProcessingException.
     */
    public static String toJson(Object object) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
        mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.writeValueAsString(object);
    }

    /**
     * Reads leniently: unknown or ignored properties are skipped, and a null for a primitive field
     * gives that type's default instead of an error. The raw Class means callers must cast the
     * result.
     */
    public static Object fromJson(String json, Class valueType) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
        mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, valueType);
    }

    /**
     * Reads the "token" key of the "token" preferences file and gives null when nothing has been
     * stored there.
     */
    private static String readTokenPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return pref.getString("token", null);
    }

    /**
     * Renders the text in the secondary typeface onto a transparent bitmap and returns it as PNG
     * bytes. A BLACK side draws black, WHITE draws white, and any other side keeps the paint's
     * default colour.
     */
    public static byte[] renderTextToPng(Context context, String text, int textSize, float scaleWidth, float scaleHeight, final ZalnovioScreen.GameHost.Side side) {
        try {
            // An instance initializer in an anonymous TextPaint subclass applies the settings at
            // construction. textSize and context are read here as effectively final captured
            // values.
            TextPaint paint = new TextPaint() {
                {
                    if (side == ZalnovioScreen.GameHost.Side.BLACK)
                        setColor(Color.BLACK);
                    else if (side == ZalnovioScreen.GameHost.Side.WHITE)
                        setColor(Color.WHITE);
                    setTextAlign(Paint.Align.CENTER);
                    setTextSize(textSize);
                    setAntiAlias(true);
                    setTypeface(getSecondaryTypeface(context));
                }
            };
            Rect rect = new Rect();
            // Measures the tight bounds of the text. Scaling them gives the canvas size: bounds of
            // 40 by 20 with scales 1.5 and 2 give a 60 by 40 bitmap, with the text drawn at x 30
            // and baseline y 20.
            paint.getTextBounds(text, 0, text.length(), rect);
            // Empty text measures zero width, and createBitmap then throws. The catch below turns
            // that into a null return.
            Bitmap bm = Bitmap.createBitmap(Math.round(rect.width() * scaleWidth), Math.round(rect.height() * scaleHeight), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // Horizontal centering comes from Align.CENTER. Vertically, the baseline is placed at
            // mid-height, so the glyphs sit in the upper half of the canvas.
            canvas.drawText(text, (rect.width() * scaleWidth) / 2, (rect.height() * scaleHeight) / 2, paint);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapData = stream.toByteArray();
            // The pixels are released as soon as the PNG bytes have been copied out. Only the byte
            // array leaves the method.
            bm.recycle();
            return bitmapData;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Turns an epoch-millisecond time into a phrase built from the largest non-zero unit and
     * sometimes the next smaller one, followed by a fixed suffix. Zero gives an empty string.
     */
    public static String formatTimeAgo(long time) {
        if (time == 0) {
            return "";
        }
        StringBuffer builder = new StringBuffer();
        final Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        // Each unit counts from the full elapsed time and is then reduced modulo the next larger
        // unit. A month is 30 days and a year is 12 such months, which is 360 days.
        long second = (now.getTime() - time) / 1000;
        if (second >= 60)
            second = second % 60;

        long min = (now.getTime() - time) / 1000 / 60;
        if (min >= 60)
            min = min % 60;

        long hour = (now.getTime() - time) / 1000 / 60 / 60;
        if (hour >= 24)
            hour = hour % 24;

        long day = (now.getTime() - time) / 1000 / 60 / 60 / 24;
        if (day >= 30)
            day = day % 30;

        long month = (now.getTime() - time) / 1000 / 60 / 60 / 24 / 30;
        if (month >= 12)
            month = month % 12;

        long year = (now.getTime() - time) / 1000 / 60 / 60 / 24 / 30 / 12;

        // Years also show months only up to 6 years, months show days only up to 6 months, and
        // days show hours only up to 3 days.
        if (year > 0) {
            if (year == 1) {
                builder.append(" \u06cc\u06a9 \u0633\u0627\u0644 ");
            } else {
                builder.append(year + " \u0633\u0627\u0644 ");
            }
            if (year <= 6) {
                if (month > 0) {
                    if (month == 1) {
                        builder.append(" و یک ماه ");
                    } else {
                        builder.append(" و " + month + " ماه ");
                    }
                }
            }
        } else {
            // For example, 90061 seconds elapsed gives day 1, hour 1, minute 1 and second 1. That
            // takes the one-day phrase, then the one-hour phrase because day is at most 3, then
            // the suffix.
            if (month > 0) {
                if (month == 1) {
                    builder.append(" یک ماه ");
                } else {
                    builder.append(month + " ماه ");
                }
                if (month <= 6) {
                    if (day > 0) {
                        if (day == 1) {
                            builder.append(" و یک روز");
                        } else {
                            builder.append(" و " + day + " روز ");
                        }
                    }
                }

            } else {
                if (day > 0) {

                    if (day == 1) {
                        builder.append(" یک روز ");
                    } else {
                        builder.append(day + " روز ");
                    }
                    if (day <= 3) {
                        if (hour > 0) {
                            if (hour == 1) {
                                builder.append(" و یک ساعت ");
                            } else {
                                builder.append(" و " + hour + " ساعت ");
                            }
                        }
                    }
                } else {
                    if (hour > 0) {
                        if (hour == 1) {
                            builder.append(" یک ساعت ");
                        } else {
                            builder.append(hour + " ساعت ");
                        }

                        // With hours shown, minutes are added only above 1. With minutes shown,
                        // seconds are added only above 1, so a count of exactly 1 is dropped.
                        if (min > 1) {
                            builder.append(" و " + min + " دقیقه ");
                        }


                    } else {
                        if (min > 0) {

                            if (min == 1) {
                                builder.append(" یک دقیقه");
                            } else {
                                builder.append(min + " دقیقه ");
                            }
                            if (second > 1) {
                                builder.append(" و " + second + " ثانیه ");
                            }
                        } else {

                            // Under a minute, a count above 1 is written with its number, and 0 or
                            // 1 second gives a fixed phrase. A time in the future makes every unit
                            // negative and also ends here.
                            if (second > 1) {
                                builder.append(" حدود " + second + " ثانیه ");
                            } else {
                                builder.append(" لحظاتی ");
                            }
                        }
                    }
                }
            }
        }
        builder.append(" پیش ");
        return builder.toString();
    }

    /**
     * Receives the unread count. It is called exactly once per countUnreadMessages call, with 0 on
     * any failure.
     */
    public interface UnreadCountCallback {
        void onCount(int value);
    }

    /**
     * Runs on the UI thread. It counts notes from the start of the list up to the first one whose
     * time equals the stored "last_message" value, and counts all of them if none matches. For
     * example, times 50, 40, 30 with a stored 40 give 1.
     */
    public static void countUnreadMessages(final Activity activity, final UnreadCountCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmojiStore emojiStore = new EmojiStore(activity);
                    List<Note> notes = emojiStore.getMessages();
                    int counter = 0;
                    if (notes != null && notes.size() > 0) {
                        // The stored value is parsed only when there are messages. If it cannot be
                        // parsed as a long, the catch reports 0 instead of a partial count.
                        long lastOpenTime = Long.valueOf(PreferenceHelper.getString(activity, "last_message"));
                        for (int i = 0; i < notes.size(); i++)
                            if (notes.get(i).getTime() == lastOpenTime)
                                break;
                            else
                                counter++;
                    }
                    if (callback != null)
                        callback.onCount(counter);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onCount(0);
                }
            }
        });
    }

    /**
     * Uses the same preferences file and key that detectLanguage checks first, so true here means
     * detectLanguage returns the saved value.
     */
    public static boolean hasLanguagePref(Context context) {
        SharedPreferences pref = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        return pref.contains("language");
    }

    public static void loadRoundedImage(ImageView image, String url) {
        // CenterCrop runs first, so the 16-pixel corner rounding applies to the already cropped
        // image and lines up with the view's edges.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(16));
        Glide.with(image.getContext())
                .load(url)
                .apply(options)
                .into(image);
    }
}
