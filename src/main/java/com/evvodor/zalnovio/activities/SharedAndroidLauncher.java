/*
 * Hosts the libGDX game screen inside an Android activity and answers the callbacks that
 * GameSessionController makes through its GameView interface. onCreate sets up the window, back
 * handling, settings, layout, string table, chat adapter and emoji dialog, then initGame reads the
 * intent extras and builds the controller with this activity as its view. The controller later
 * calls loadGame to attach the ZalnovioScreen, and onResume only passes through once that has
 * happened. Most callbacks post their UI work with runOnUiThread. The destroy flag, set at the
 * start of onDestroy, makes pending dialogs and delayed closes skip their work.
 */
package com.evvodor.zalnovio.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jpardogo.android.googleprogressbar.library.GoogleMusicDicesDrawable;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.ChatAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.ResultDialogs;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.messages.AcceptGameMessage;
import com.evvodor.zalnovio.common.messages.ChatMessage;
import com.evvodor.zalnovio.common.messages.DefaultChatMessage;
import com.evvodor.zalnovio.common.messages.EmojiMessage;
import com.evvodor.zalnovio.common.response.ReciveChatMessage;

import app.zalnovio.ZalnovioScreen;
import app.zalnovio.game.GameResult;
import app.zalnovio.game.GameSessionController;
import app.ui.dialogs.AcceptDialog;
import app.ui.dialogs.AlertDialog;
import app.ui.dialogs.ChatDialog;
import app.ui.dialogs.ChatPickerDialog;
import app.ui.dialogs.EmojiDialog;
import app.ui.dialogs.ExitGameDialog;
import session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedAndroidLauncher extends AndroidApplication implements ChatPickerDialog.OnChatSelectListener,
		EmojiDialog.OnEmojiSelectListener,
		ChatDialog.ChatListener, GameSessionController.GameView, PreferenceHelper.SettingListener, LifecycleOwner {
	/**
	 * Null until loadGame runs; hideWait, select and onBack dereference it without a check, while
	 * enableSound checks for null.
	 */
	private ZalnovioScreen zalnovio;
	/**
	 * Set first thing in onDestroy and checked by the acceptGame and showError runnables, so UI
	 * posted earlier does nothing once teardown has begun.
	 */
	private boolean destroy = false;
	private FrameLayout frameLayout;
	private ProgressBar mProgressBar;
	private View waitLayer;
	/**
	 * Becomes true in loadGame; until then onResume skips both the superclass call and the
	 * ON_RESUME lifecycle event.
	 */
	private boolean loadComplete = false;
	/**
	 * Copied from the "wait" intent extra in initGame and handed back unchanged by getWait.
	 */
	private String wait = null;
	private int level;
	/**
	 * Built in initGame, then replaced in loadGame by whatever controller instance calls it.
	 */
	private GameSessionController gameEvent;
	private String roomId;
	private ChatDialog chatDialog;
	private EmojiDialog selectEmojiDialog;
	private List<String> emojiList;
	/**
	 * Defaults to true, but initGame overwrites it with the "vibre" preference.
	 */
	private boolean vibre = true;
	/**
	 * Created only when a user is logged in at onCreate, so it stays null for guests; showChat and
	 * reciveChat use it.
	 */
	ChatAdapter chatAdapter2 = null;

	/**
	 * whiteCpu is read from the intent only for offline games, so it stays false online, while
	 * blackCpu is read in both cases.
	 */
	private boolean whiteCpu = false;
	private boolean blackCpu = false;

	/**
	 * Maps the text keys the game code asks for through getNString to Android string resource ids;
	 * filled in onCreate.
	 */
	Map<String,Integer> stringBook = new HashMap<>();
	Map<String,Integer> imageBook = new HashMap<>();
	/**
	 * When no enabled callback is registered, this dispatcher falls back to the superclass back
	 * handler, which skips the exit dialog that this class's own onBackPressed override shows.
	 */
	private final OnBackPressedDispatcher
			onBackPressedDispatcher = new OnBackPressedDispatcher(
			() -> super.onBackPressed());

	public OnBackPressedDispatcher getOnBackPressedDispatcher() {
		return onBackPressedDispatcher;
	}
	/**
	 * Held in a field so that onDestroy unregisters the same instance that onCreate registered on
	 * API 33 and above.
	 */
	@RequiresApi(33)
	private OnBackInvokedCallback backInvokedCallback;
	/**
	 * The activity forwards each of its lifecycle callbacks to this registry by hand, so
	 * lifecycle-aware observers that use getLifecycle see the matching events.
	 */
	private final LifecycleRegistry lifecycleRegistry;

	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	/**
	 * The registry is built in the constructor so getLifecycle already returns it before onCreate
	 * runs.
	 */
	public SharedAndroidLauncher() {
		this.lifecycleRegistry = new LifecycleRegistry(this);
	}

	/**
	 * Shows the incoming invitation and remembers its room id. Reject and block each send their
	 * command for that room and close the activity, while accept sends "accept" and keeps the
	 * activity open.
	 */
	@Override
	public void acceptGame(FcmMessage fcm) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (destroy)
					return;
				roomId = fcm.getRoom();
				AcceptDialog dialog = new AcceptDialog(fcm);
				dialog.show(SharedAndroidLauncher.this, new AcceptDialog.AcceptDialogListener() {

					@Override
					public void onReject() {
						AcceptGameMessage contoll = new AcceptGameMessage();
						contoll.setRoomId(roomId);
						gameEvent.sendCommand("cancle", contoll);
						finish();
					}

					@Override
					public void onAccept() {
						AcceptGameMessage contoll = new AcceptGameMessage();
						contoll.setRoomId(roomId);
						gameEvent.sendCommand("accept", contoll);
					}

					@Override
					public void onBlock() {
						AcceptGameMessage contoll = new AcceptGameMessage();
						contoll.setRoomId(roomId);
						gameEvent.sendCommand("block", contoll);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Every system back press goes through onBack and its confirmation dialog instead of closing
	 * the activity directly.
	 */
	@SuppressLint("GestureBackNavigation")
	@Override
	public void onBackPressed() {
		onBack();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//keep the layout left-to-right regardless of the locale

		getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		// Keeps the display on for as long as the game window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// ON_CREATE is reported only after super.onCreate has finished, matching the order used by
		// the other lifecycle callbacks.
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		// On API 33 and above, onBack is also registered as an OnBackInvokedCallback, so the
		// gesture-based back path opens the same exit dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			backInvokedCallback = this::onBack;
			getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
					OnBackInvokedDispatcher.PRIORITY_DEFAULT,
					backInvokedCallback
			);
		}
		// Passes this activity as the SettingListener; its setSetting callback applies the app
		// language through CommonUtils.setAppLanguage.
		PreferenceHelper.loadSetting(this, this);

		setContentView(R.layout.activity_gamelayout);


		// These keys must match the strings the game passes to getNString; a key missing here
		// comes back as an empty string.
		stringBook.put("reportSendSuccess",R.string.reportSendSuccess);
		stringBook.put("errorConnection",R.string.errorConnection);
		stringBook.put("white",R.string.white);
		stringBook.put("black",R.string.black);
		stringBook.put("notEnoughCoins",R.string.notEnoughCoins);
		stringBook.put("unSupportredGame",R.string.unSupportredGame);
		stringBook.put("timeOutFindPlayer",R.string.timeOutFindPlayer);
		stringBook.put("notEnugthCoinsToAcceptGame",R.string.notEnugthCoinsToAcceptGame);
		stringBook.put("cancleGame",R.string.cancleGame);
		stringBook.put("cancleGameBeforeYou",R.string.cancleGameBeforeYou);
		stringBook.put("gameEnded",R.string.gameEnded);
		stringBook.put("notokreplaygame",R.string.notokreplaygame);
		stringBook.put("notUserOnline",R.string.notUserOnline);
		stringBook.put("blockYou",R.string.blockYou);

		frameLayout = findViewById(R.id.mainLayout);
		waitLayer = findViewById(R.id.waitLayer);
		mProgressBar = findViewById(R.id.google_progress);
		// The spinner and the wait layer stay visible until the controller calls hideWait.
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setIndeterminateDrawable(new GoogleMusicDicesDrawable.Builder()
				.build());

		if (UserSession.isLoggedIn(getContext())) {
			chatAdapter2 = new ChatAdapter(SharedAndroidLauncher.this, UserSession.getUser(SharedAndroidLauncher.this));
		}
		chatDialog = new ChatDialog();


		// selectEmoji later reorders this same list and then asks the dialog to refresh.
		emojiList = CommonUtils.getLocalEmojis(this);

		selectEmojiDialog = new EmojiDialog(emojiList);
		// Runs last because loadGame, which the controller calls with itself, adds its view to
		// frameLayout, so the views must already be looked up.
		initGame();
	}

	/**
	 * An "fcm" extra takes precedence over a "user" extra, so at most one of ev and userId is
	 * non-null when passed to the controller. Any exception is printed, and the rest of the setup
	 * is skipped.
	 */
	private void initGame() {
		try {
			wait = getIntent().getStringExtra("wait");
			level = getIntent().getIntExtra("level", 0);
			vibre = PreferenceHelper.getBoolean(this, "vibre");


			boolean online = getIntent().getBooleanExtra("online", false);

			FcmMessage ev = null;
			String userId = null;
			if (getIntent().getSerializableExtra("fcm") != null) {
				ev = (FcmMessage) getIntent().getSerializableExtra("fcm");
			} else if (getIntent().getStringExtra("user") != null) {
				userId = getIntent().getStringExtra("user");
			}


			blackCpu = getIntent().getBooleanExtra("blackCpu", false);
			if(!online) {
				whiteCpu = getIntent().getBooleanExtra("whiteCpu", false);
			}

			boolean sound = PreferenceHelper.getBoolean(this, "sound");
			// The controller receives this activity as its GameView, which is how all the
			// callbacks below get invoked.
			gameEvent = new GameSessionController(online, sound, userId, ev, SharedAndroidLauncher.this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
	}

	@Override
	protected void onResume() {
		// resume only once loadGame has attached the game view
		if (loadComplete) {
			// ON_RESUME is reported only on this path, so observers never see a resume before the
			// game view exists.
			super.onResume();
			lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
	}

	@Override
	protected void onStop() {
		super.onStop();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
	}

	@Override
	protected void onDestroy() {
		// Marks the activity as closing and the controller as closed before the socket is shut, so
		// late callbacks can tell that teardown is under way.
		destroy = true;
		gameEvent.setClosed(true);
		ResultDialogs.stopSound(getContext(), ResultDialogs.ResultType.WAIT);
		super.onDestroy();

		gameEvent.closeSocket();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backInvokedCallback);
		}
	}


	@Override
	public void enableSound(boolean enabled) {
		// Needs the null check because a settings change can arrive before loadGame has created
		// the screen.
		if (zalnovio != null)
			zalnovio.setChatSoundEnabled(enabled);
	}

	/**
	 * Both CPU getters read the intent directly rather than the fields, so getWhiteCpu can return
	 * true online even though the whiteCpu field stays false.
	 */
	@Override
	public boolean getBlackCpu () {

		return  getIntent().getBooleanExtra("blackCpu", false);
	}
	@Override
	public boolean getWhiteCpu () {

		return  getIntent().getBooleanExtra("whiteCpu", false);
	}

	@Override
	public int getLevel() {
		return level;
	}

	/**
	 * Builds the libGDX view with 2 multisample anti-aliasing samples and a wakelock, wires the
	 * screen to the controller and adds the view to the layout. Only after that is loadComplete
	 * set, which lets onResume proceed.
	 */
	@Override
	public ZalnovioScreen loadGame(GameSessionController controller) {
		gameEvent = controller;

		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.numSamples = 2;
		cfg.useWakelock = true;
		zalnovio = new ZalnovioScreen();
		zalnovio.setGameHost(gameEvent);
		View view = initializeForView(zalnovio, cfg);
		frameLayout.addView(view);

		loadComplete = true;

		return zalnovio;
	}

	/**
	 * Hides the spinner and the wait layer and shows the board; this requires loadGame to have run
	 * first.
	 */
	@Override
	public void hideWait() {
		runOnUiThread(() -> {
			mProgressBar.setVisibility(View.GONE);
			waitLayer.setVisibility(View.GONE);
			zalnovio.showBoard();
		});
	}

	@Override
	public User getGameUser() {
		if (UserSession.isLoggedIn(getContext())) {
			return UserSession.getUser(getContext());
		}
		return null;
	}

	/**
	 * For online games the two player names are overwritten with the localized "white" and "black"
	 * strings before the result screen opens.
	 */
	@Override
	public void showResult(GameResult result) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!gameEvent.isOffline()) {
						result.setMeName(getString(R.string.white));
						result.setOtherName(getString(R.string.black));
					}
					CommonUtils.openResultScreen(SharedAndroidLauncher.this, result);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Vibrates for 500 ms when the preference allows it, using VibrationEffect on API 26 and above
	 * and the older duration call below that.
	 */
	@Override
	public void vibre() {
		runOnUiThread(() -> {
			try {
				if (vibre) {
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
					} else {
						vibrator.vibrate(500);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void showChat() {
		chatDialog.show(SharedAndroidLauncher.this, chatAdapter2, SharedAndroidLauncher.this, gameEvent.getChatPartner());
	}

	@Override
	public void sendRealChat(String text) {
		sendChat(text);
	}

	/**
	 * If the opponent's username is not yet known, the text is dropped without sending.
	 */
	private void sendChat(String text) {
		if (gameEvent.getOppUsername() != null) {
			ChatMessage command = new ChatMessage();
			command.setChatText(text);
			gameEvent.sendCommand("chat", command);
		}
	}

	/**
	 * Sends the chosen preset chat index as a "dChat" command, but only while
	 * zalnovio.isSpectating() returns true.
	 */
	@Override
	public void select(int index) {
		if (!zalnovio.isSpectating())
			return;

		DefaultChatMessage command = new DefaultChatMessage();
		command.setChatId(index);
		gameEvent.sendCommand("dChat", command);
	}

	@Override
	public void openEmoji() {
		runOnUiThread(() -> {
			selectEmojiDialog.show(this, gameEvent.isEmojiEnabled(), this);
		});
	}

	@Override
	public void playNewEventSound() {
		runOnUiThread(() -> {
			ResultDialogs.playSound(this, ResultDialogs.ResultType.NEW_EVRNT);
		});
	}

	@Override
	public void stopTimeoutSound() {
		runOnUiThread(() -> {
			ResultDialogs.stopSound(this, ResultDialogs.ResultType.TIMEOUT);
		});
	}

	/**
	 * Moves the picked emoji to the front of the list. For example, with [a,b,c,d,e] and pos 3, d
	 * is read, removed and reinserted, giving [d,a,b,c,e]. The "emoji" command is sent only after
	 * this reordering succeeds.
	 */
	@Override
	public void selectEmoji(String emoji, int pos) {
		try {
			if (!gameEvent.isEmojiEnabled())
				return;

			CommonUtils.markEmojiUsed(this, emoji);
			String temp = emojiList.get(pos);
			emojiList.remove(pos);
			emojiList.add(0, temp);
			selectEmojiDialog.refreshAdapter();

			EmojiMessage command = new EmojiMessage();
			command.setEmoji(emoji);
			gameEvent.sendCommand("emoji", command);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void openChat() {
		runOnUiThread(() -> {
			ChatPickerDialog dialog = new ChatPickerDialog();
			dialog.show(this, gameEvent.isFreeChat(), this);
		});
	}

	/**
	 * Appends the message and scrolls the open chat list to its last item; any exception is
	 * printed, not rethrown.
	 */
	@Override
	public void reciveChat(ReciveChatMessage chat) {
		runOnUiThread(() -> {
			try {
				chatAdapter2.addChat(chat);
				if (chatDialog != null)
					chatDialog.scrollToPosition(chatAdapter2.getItemCount() - 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}

	@Override
	public void changeRoundSound() {
		runOnUiThread(() -> {
			ResultDialogs.playSound(this, ResultDialogs.ResultType.ROUND);
		});
	}

	@Override
	public void showToast(String str) {
		runOnUiThread(() -> {
			CommonUtils.showToast(this, str);
		});
	}

	@Override
	public void stopWaitSound() {
		runOnUiThread(() -> {
			ResultDialogs.stopSound(this, ResultDialogs.ResultType.WAIT);
		});
	}

	@Override
	public String getWait() {
		return wait;
	}

	@Override
	public void playJoinSound() {
		runOnUiThread(() -> {
			ResultDialogs.playSound(this, ResultDialogs.ResultType.JOIN);
		});
	}

	@Override
	public void playWaitSound() {
		runOnUiThread(() -> {
			ResultDialogs.playSound(this, ResultDialogs.ResultType.WAIT);
		});
	}

	@Override
	public boolean getChatSoundEnable() {
		return PreferenceHelper.getBoolean(this, "chatSound");
	}

	/**
	 * The index goes straight into the R.array.chats array, so an index out of range throws.
	 */
	@Override
	public String getDefaultChat(int index) {
		return getContext().getResources().getStringArray(R.array.chats)[index];
	}

	/**
	 * Shows the error, then after 5000 ms dismisses it and closes the activity, unless the
	 * activity was destroyed in the meantime. Uses the handler field inherited from
	 * AndroidApplication.
	 */
	@Override
	public void showError(String error) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (destroy)
					return;

				AlertDialog dialog = new AlertDialog();
				dialog.show(SharedAndroidLauncher.this, error, true);

				handler.postDelayed(() -> {
					if (destroy)
						return;
					dialog.dismissDialog();
					finish();
				}, 5000L);
			}
		});
	}

	public void closeWindow() {
		runOnUiThread(() -> {
			finish();
		});
	}

	/**
	 * Each key is stored in its own preferences file, named after the key, and getCacheValue reads
	 * from that same file.
	 */
	@Override
	public void saveCache(String key, int value) {
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;
		sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	@Override
	public void saveCache(String key, String value) {
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;
		sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	@Override
	public String getCacheValue(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, null);
	}

	/**
	 * Reads the four offline score counters from the "scROBI" file; any counter never saved reads
	 * as 0.
	 */
	@Override
	public Map<String, Integer> getOffLinePoints() {
		Map<String, Integer> map = new HashMap<>();
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("scROBI", Context.MODE_PRIVATE);
			int whr = sharedPreferences.getInt("whiteRobotGrid", 0);
			int blr = sharedPreferences.getInt("blackRobotGrid", 0);
			int whm = sharedPreferences.getInt("whiteManGrid", 0);
			int blm = sharedPreferences.getInt("blackManGrid", 0);
			map.put("whiteRobotGrid", whr);
			map.put("blackRobotGrid", blr);
			map.put("whiteManGrid", whm);
			map.put("blackManGrid", blm);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}

	/**
	 * Unboxes each value from the map, so a missing key throws before apply is reached; in that
	 * case nothing is written, and the exception is printed.
	 */
	@Override
	public void savePoints(Map<String, Integer> points) {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("scROBI", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("whiteRobotGrid", points.get("whiteRobotGrid"));
			editor.putInt("blackRobotGrid", points.get("blackRobotGrid"));
			editor.putInt("whiteManGrid", points.get("whiteManGrid"));
			editor.putInt("blackManGrid", points.get("blackManGrid"));
			editor.apply();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The confirmation text depends on whether the controller reports the player as joined. On
	 * confirm, a joined player who is spectating sends a leave command and the activity stays
	 * open; everyone else closes the activity.
	 */
	public void onBack() {
		ExitGameDialog dialog = new ExitGameDialog();
		String mess = getString(R.string.exitGame);
		if (!gameEvent.isJoined()) {
			mess = getString(R.string.sureExitD);
		}
		dialog.show(SharedAndroidLauncher.this, mess, () -> {
			if (gameEvent.isJoined() && zalnovio.isSpectating())
				gameEvent.sendLeave();
			else
				finish();
		});
	}

	/**
	 * Unknown keys and any failure both return an empty string, never null.
	 */
	@Override
	public String getNString(String key) {
		try
		{
			Integer res = stringBook.get(key);
			if (res != null){
				return  getString(res);
			}
			return "";
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return "";
	}

	/**
	 * Renders the word as PNG bytes at the given size, offsets and side colour through
	 * CommonUtils.
	 */
	@Override
	public byte[] getBytes(String word, int size, float x, float y, ZalnovioScreen.GameHost.Side color) {
		return CommonUtils.renderTextToPng(this, word, size, x, y, color);
	}

	/**
	 * Uses pad for both offsets and always the WHITE side.
	 */
	@Override
	public byte[] getBytes(String word, int size, float pad) {
		return CommonUtils.renderTextToPng(this, word, size, pad,pad,ZalnovioScreen.GameHost.Side.WHITE);
	}
	/**
	 * Renders the id as text in the same way as the word overload above, with pad for both offsets
	 * and the WHITE side.
	 */
	@Override
	public byte[] getBytesFlag(String id, int size, float pad) {
		return CommonUtils.renderTextToPng(this, id, size, pad,pad,ZalnovioScreen.GameHost.Side.WHITE);
	}

	@Override
	public int getImageBytes(byte[] array, int level) {
		return CommonUtils.compressJpeg(array,level);
	}

	@Override
	public void setSetting(String key) {
		CommonUtils.setAppLanguage(this,key);
	}
}
