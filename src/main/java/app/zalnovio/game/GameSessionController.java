package app.zalnovio.game;

import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.messages.BaseMessage;
import com.evvodor.zalnovio.common.response.ReciveChatMessage;

import java.util.Map;

import app.zalnovio.StoneColor;
import app.zalnovio.ZalnovioScreen;

/**
 * Joins the game screen to the activity that hosts it: it has the view load the screen at once,
 * sets the screen up for the chosen game and answers the screen's callbacks. Offline the CPU
 * plays inside the screen and the result is scored and saved here.
 */
public class GameSessionController implements ZalnovioScreen.GameHost {

    /**
     * What the hosting activity gives the controller.
     */
    public interface GameView {
        void acceptGame(FcmMessage fcm);

        boolean getBlackCpu();

        boolean getWhiteCpu();

        int getLevel();

        ZalnovioScreen loadGame(GameSessionController controller);

        void hideWait();

        User getGameUser();

        void showResult(GameResult result);

        void vibre();

        void openEmoji();

        void openChat();

        void reciveChat(ReciveChatMessage chat);

        boolean getChatSoundEnable();

        String getDefaultChat(int index);

        void playNewEventSound();

        void stopTimeoutSound();

        void changeRoundSound();

        void stopWaitSound();

        void playJoinSound();

        void playWaitSound();

        void showToast(String str);

        void showError(String error);

        String getWait();

        String getNString(String key);

        void saveCache(String key, int value);

        void saveCache(String key, String value);

        String getCacheValue(String key);

        Map<String, Integer> getOffLinePoints();

        void savePoints(Map<String, Integer> points);

        byte[] getBytes(String word, int size, float x, float y, ZalnovioScreen.GameHost.Side color);

        byte[] getBytes(String word, int size, float pad);

        byte[] getBytesFlag(String id, int size, float pad);

        int getImageBytes(byte[] array, int level);
    }

    private final boolean online;
    private final String userId;
    private final FcmMessage ev;
    private final GameView view;
    private final ZalnovioScreen screen;
    private boolean whiteCpu;
    private boolean blackCpu;
    private boolean closed = false;
    private boolean joined = false;
    private String oppUsername;
    private boolean emojiEnabled = true;
    private boolean freeChat = false;

    public GameSessionController(boolean online, boolean sound, String userId, FcmMessage ev, GameView view) {
        this.online = online;
        this.userId = userId;
        this.ev = ev;
        this.view = view;
        ZalnovioScreen.soundEnabled = sound;
        screen = view.loadGame(this);
        screen.setChatSoundEnabled(view.getChatSoundEnable());
        if (online) {
            screen.configure(ZalnovioScreen.PlayMode.Online, false, StoneColor.Black);
        } else {
            whiteCpu = view.getWhiteCpu();
            blackCpu = view.getBlackCpu();
            // One CPU side at most: the human takes the other colour, White in a two-player game.
            StoneColor cpuColor = whiteCpu ? StoneColor.White : StoneColor.Black;
            screen.configure(ZalnovioScreen.PlayMode.OffLine, whiteCpu || blackCpu, cpuColor);
            ZalnovioScreen.localColor = whiteCpu ? StoneColor.Black : StoneColor.White;
        }
    }

    public boolean isOffline() {
        return !online;
    }

    public void sendCommand(String event, BaseMessage message) {
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void closeSocket() {
    }

    public String getChatPartner() {
        return oppUsername;
    }

    public String getOppUsername() {
        return oppUsername;
    }

    public boolean isEmojiEnabled() {
        return emojiEnabled;
    }

    public boolean isFreeChat() {
        return freeChat;
    }

    public boolean isJoined() {
        return joined;
    }

    public void sendLeave() {
    }

    @Override
    public void offlineReady() {
        screen.postPlayerInfo(null, null, StoneColor.White, view.getNString("white"));
        screen.postPlayerInfo(null, null, StoneColor.Black, view.getNString("black"));
        screen.postAnimatePieces();
    }

    /**
     * Offline the result is scored here: 3 is a nard, 2 a mars. Each side's points are added to
     * its colour's CPU or human counter.
     */
    @Override
    public void gameFinished(int whiteScore, int blackScore) {
        if (online) {
            return;
        }
        Map<String, Integer> points = view.getOffLinePoints();
        String whiteKey = whiteCpu ? "whiteRobotGrid" : "whiteManGrid";
        String blackKey = blackCpu ? "blackRobotGrid" : "blackManGrid";
        points.put(whiteKey, points.get(whiteKey) + whiteScore);
        points.put(blackKey, points.get(blackKey) + blackScore);
        view.savePoints(points);
        GameResult result = new GameResult();
        result.setRoom("offline");
        result.setMeScore(whiteScore);
        result.setOtherScore(blackScore);
        result.setMeName(view.getNString("white"));
        result.setOtherName(view.getNString("black"));
        result.setNard(whiteScore == 3 || blackScore == 3);
        result.setMars(whiteScore == 2 || blackScore == 2);
        view.showResult(result);
    }

    @Override
    public void timeUp() {
    }

    @Override
    public void sendUndo(StoneColor color, int from, int distance) {
    }

    @Override
    public void screenReady() {
    }

    @Override
    public void turnFinished() {
    }

    @Override
    public void sendRoll() {
    }

    @Override
    public void sendMove(StoneColor color, int from, int distance) {
    }

    @Override
    public void getLast() {
    }

    @Override
    public byte[] getBytes(String text, int size, float scale) {
        return view.getBytes(text, size, scale);
    }

    @Override
    public byte[] getBytes(String text, int size, float scale, float stroke, Side color) {
        return view.getBytes(text, size, scale, stroke, color);
    }

    @Override
    public byte[] getBytesFlag(String flag, int size, float scale) {
        return view.getBytesFlag(flag, size, scale);
    }

    @Override
    public int getImageBytes(byte[] buffer, int offset) {
        return view.getImageBytes(buffer, offset);
    }

    @Override
    public String getFlag(String country) {
        if (country == null) {
            return null;
        }
        return CommonUtils.countryCodeToFlag(country);
    }

    @Override
    public void hideWait() {
        view.hideWait();
    }

    @Override
    public void openChat() {
        view.openChat();
    }

    @Override
    public void openEmoji() {
        view.openEmoji();
    }
}
