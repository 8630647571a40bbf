/*
 * Runs one game session, offline or online, between a game screen and the view that hosts it.
 * Offline, the screen calls back offlineReady and gameFinished, and the result is added to the
 * view's point map. Online, screenReady opens a Socket.IO connection and login runs on connect.
 * The server's login reply then triggers either the invite dialog or a join request. After that,
 * each "message" event is parsed in onMessage and sent by reply type to the screen or the view.
 * Outgoing rolls, moves, undos and turn changes all go through sendCommand. The fields me,
 * oppUsername and myColor are set during login and join, and every later reply is matched against
 * them.
 */
package app.zalnovio.game;

import com.badlogic.gdx.Gdx;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.Point;
import com.evvodor.zalnovio.common.data.Score;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.messages.BaseMessage;
import com.evvodor.zalnovio.common.messages.ChangeRoundMessage;
import com.evvodor.zalnovio.common.messages.CreateDozMessage;
import com.evvodor.zalnovio.common.messages.DiceMessage;
import com.evvodor.zalnovio.common.messages.LeftMessage;
import com.evvodor.zalnovio.common.messages.MoveMessage;
import com.evvodor.zalnovio.common.messages.SendBoreder;
import com.evvodor.zalnovio.common.model.LastResponse;
import com.evvodor.zalnovio.common.model.RequestRestLast;
import com.evvodor.zalnovio.common.response.BlockMessage;
import com.evvodor.zalnovio.common.response.CancleBeforYouMessage;
import com.evvodor.zalnovio.common.response.CancleGameMessage;
import com.evvodor.zalnovio.common.response.ChangeRoundResponse;
import com.evvodor.zalnovio.common.response.DefaultChatReponse;
import com.evvodor.zalnovio.common.response.DiceReponse;
import com.evvodor.zalnovio.common.response.EmojiReponse;
import com.evvodor.zalnovio.common.response.GameEndResponse;
import com.evvodor.zalnovio.common.response.LoginMessage;
import com.evvodor.zalnovio.common.response.MoveResponse;
import com.evvodor.zalnovio.common.response.NoCoinsMessage;
import com.evvodor.zalnovio.common.response.NoGameResponse;
import com.evvodor.zalnovio.common.response.NoReplayResponse;
import com.evvodor.zalnovio.common.response.NoUserOnline;
import com.evvodor.zalnovio.common.response.OppCoinsAlertResponse;
import com.evvodor.zalnovio.common.response.OppDisconnectResponse;
import com.evvodor.zalnovio.common.response.ReGameConnectResponse;
import com.evvodor.zalnovio.common.response.ReJoinResponse;
import com.evvodor.zalnovio.common.response.ReciveChatMessage;
import com.evvodor.zalnovio.common.response.ResponseMessage;
import com.evvodor.zalnovio.common.response.TimeOutFindPlayerResponse;
import com.evvodor.zalnovio.common.response.UnSupportedMessage;
import com.evvodor.zalnovio.common.response.UndoMoveResponse;
import com.evvodor.zalnovio.common.response.ZalnovioJoinResponse;

import java.net.URISyntaxException;
import java.util.Map;

import app.network.RequestDispatcher;
import app.network3.ServerConfig;
import app.zalnovio.PlayerSide;
import app.zalnovio.StoneColor;
import app.zalnovio.ZalnovioScreen;
import io.socket.client.IO;
import io.socket.client.Socket;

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
        /**
         * Called at most once per controller, from onLogin after the server's login reply;
         * accepting the game is left to the view.
         */
        void acceptGame(FcmMessage fcm);

        /**
         * Read only offline, once in the constructor. When getWhiteCpu is also true, White becomes
         * the CPU colour and this flag only chooses Black's point key in gameFinished.
         */
        boolean getBlackCpu();

        boolean getWhiteCpu();

        /**
         * Sent in the join request only when there is no invite.
         */
        int getLevel();

        /**
         * Called first in the constructor, before any other view call. It must not return null,
         * because the constructor uses the screen straight away.
         */
        ZalnovioScreen loadGame(GameSessionController controller);

        void hideWait();

        /**
         * A null user skips both login and getLast. Its username becomes me, the key into every
         * per-player map the server sends.
         */
        User getGameUser();

        /**
         * Receives online results from gameEnd and offline results from gameFinished. The online
         * name and score fields stay unset when the score map lacks either player.
         */
        void showResult(GameResult result);

        void vibre();

        void openEmoji();

        void openChat();

        /**
         * Called before the screen shows the same text next to the sender's colour.
         */
        void reciveChat(ReciveChatMessage chat);

        boolean getChatSoundEnable();

        /**
         * Turns the int chatId of a DefaultChatReponse into the text the screen shows.
         */
        String getDefaultChat(int index);

        void playNewEventSound();

        /**
         * Called on every turn change the server reports and when the local time runs out.
         */
        void stopTimeoutSound();

        /**
         * Plays on every ChangeRoundResponse, whoever's turn it now is.
         */
        void changeRoundSound();

        /**
         * Ends the sound started by playWaitSound in screenReady; called on join and when an error
         * reply ends the wait.
         */
        void stopWaitSound();

        void playJoinSound();

        void playWaitSound();

        void showToast(String str);

        /**
         * Receives text already looked up with getNString, either for an errorKey result or for a
         * connection failure.
         */
        void showError(String error);

        /**
         * Passed into the join request unchanged.
         */
        String getWait();

        /**
         * Used with the errorKey results and with "white", "black" and "errorConnection".
         */
        String getNString(String key);

        void saveCache(String key, int value);

        void saveCache(String key, String value);

        String getCacheValue(String key);

        /**
         * The map must hold all four keys gameFinished adds to (whiteRobotGrid, whiteManGrid,
         * blackRobotGrid, blackManGrid). A missing key unboxes null and throws.
         */
        Map<String, Integer> getOffLinePoints();

        /**
         * Gets back the same map after gameFinished has added the scores.
         */
        void savePoints(Map<String, Integer> points);

        /**
         * The controller's GameHost rendering methods forward to these unchanged.
         */
        byte[] getBytes(String text, int size, float scaleWidth, float scaleHeight, ZalnovioScreen.GameHost.Side color);

        byte[] getBytes(String text, int size, float scale);

        byte[] getBytesFlag(String flag, int size, float scale);

        int getImageBytes(byte[] buffer, int length);
    }

    /**
     * Fixed at construction. It chooses between the socket path and local scoring, and getLast and
     * screenReady do nothing when it is false.
     */
    private final boolean online;
    private final String userId;
    /**
     * When non-null, this session answers an invite instead of sending a join request.
     */
    private final FcmMessage invite;
    private final GameView view;
    private final ZalnovioScreen screen;
    /**
     * Set only offline, in the constructor. It picks the robot or human counter and decides which
     * colour counts as me in gameFinished.
     */
    private boolean whiteCpu;
    private boolean blackCpu;
    /**
     * While true, every parsed server reply is dropped and a disconnect is not shown.
     */
    private boolean closed = false;
    /**
     * True from the join reply until gameEnd. It blocks repeated join requests and gates the
     * disconnect notice.
     */
    private boolean joined = false;
    /**
     * The one score key in the join reply that is not me. Until then it is null, so opponent
     * lookups in later maps return null.
     */
    private String oppUsername;
    private boolean emojiEnabled = true;
    private boolean freeChat = false;
    /**
     * A turn lasts 40 s, as the avatar's timer ring shows it; the server counts what is left.
     */
    private static final long TURN_MILLIS = 40000L;
    private Socket socket;
    /**
     * Keeps the invite dialog to a single showing if another login reply arrives.
     */
    private boolean inviteShown = false;
    /**
     * Set by login from the view's user. It stays null when the view has no user, and then no
     * reply is ever recognised as our own.
     */
    private String me;
    /**
     * Comes from the server in onJoin. Before that, restore does nothing and colorOf treats
     * everyone as White.
     */
    private StoneColor myColor;
    /**
     * Set by gameEnd; from then on no join request or win report is sent.
     */
    private boolean ended = false;

    public GameSessionController(boolean online, boolean sound, String userId, FcmMessage invite, GameView view) {
        this.online = online;
        this.userId = userId;
        this.invite = invite;
        this.view = view;
        // soundEnabled is static on ZalnovioScreen, so it is set before the screen exists and
        // applies to every screen.
        ZalnovioScreen.soundEnabled = sound;
        screen = view.loadGame(this);
        screen.setChatSoundEnabled(view.getChatSoundEnable());
        if (online) {
            // Online there is no CPU side; the real colours reach the screen through startGame in
            // onJoin.
            screen.configure(ZalnovioScreen.PlayMode.Online, false, StoneColor.Black);
        } else {
            whiteCpu = view.getWhiteCpu();
            blackCpu = view.getBlackCpu();
            // One CPU side at most: the human takes the other colour, White in a two-player game.
            StoneColor cpuColor = whiteCpu ? StoneColor.White : StoneColor.Black;
            screen.configure(ZalnovioScreen.PlayMode.OffLine, whiteCpu || blackCpu, cpuColor);
            // localColor is static too. With whiteCpu true, cpuColor is White and the local colour
            // Black. With neither CPU, CPU play is off and the local colour is White.
            ZalnovioScreen.localColor = whiteCpu ? StoneColor.Black : StoneColor.White;
        }
    }

    public boolean isOffline() {
        return !online;
    }

    /**
     * Sends one game event to the server, the message as a JSON string.
     */
    public void sendCommand(String event, BaseMessage message) {
        // Until screenReady creates the socket (always, offline), every command is dropped without
        // notice.
        Socket socket = this.socket;
        if (socket == null) {
            return;
        }
        // Failures while serialising or emitting are printed and the command is lost; nothing is
        // retried.
        try {
            socket.emit(event, CommonUtils.toJson(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * off() removes every listener before close(), so the disconnect that close causes never
     * reaches the screen. The field keeps the closed socket, so screenReady will not open another.
     */
    public void closeSocket() {
        Socket socket = this.socket;
        if (socket != null) {
            socket.off();
            socket.close();
        }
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
        sendCommand("leave", new LeftMessage());
    }

    /**
     * Runs from the socket's connect handler. With no user, nothing is sent and me stays null.
     */
    private void login() {
        User user = view.getGameUser();
        if (user == null) {
            return;
        }
        me = user.getUsername();
        try {
            socket.emit("login", CommonUtils.toJson(user));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After login an invite is answered through the view's dialog; any other game asks the server
     * for an opponent: the friend named, the rematch partner of the wait token, or one of the level.
     */
    private void onLogin() {
        // Once joined or ended, a repeated login reply sends nothing more.
        if (joined || ended) {
            return;
        }
        if (invite != null) {
            if (!inviteShown) {
                inviteShown = true;
                view.acceptGame(invite);
            }
            return;
        }
        CreateDozMessage join = new CreateDozMessage();
        join.setUsername(me);
        // The constructor's userId is sent as the wanted opponent, beside the view's wait token
        // and level.
        join.setOppUsername(userId);
        join.setWait(view.getWait());
        join.setLevel(view.getLevel());
        sendCommand("join", join);
    }

    /**
     * Parse failures are printed and ignored. After that the reply is also dropped when it parsed
     * to null or the session is closed, and only then does its type pick a handler.
     */
    private void onMessage(String json) {
        ResponseMessage msg;
        try {
            msg = ResponseMessage.getMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (closed || msg == null) {
            return;
        }
        if (msg instanceof LoginMessage) {
            onLogin();
        } else if (msg instanceof ZalnovioJoinResponse) {
            onJoin((ZalnovioJoinResponse) msg);
        } else if (msg instanceof DiceReponse) {
            DiceReponse dice = (DiceReponse) msg;
            // Our own roll is already on the screen. Only the opponent's roll, and only with its
            // last state attached, sets the static dice and plays the roll.
            if (!mine(dice.getUsername()) && dice.getGameLastState() != null) {
                ZalnovioScreen.dice1 = dice.getGameLastState().getDice1();
                ZalnovioScreen.dice2 = dice.getGameLastState().getDice2();
                screen.remoteRoll();
            }
        } else if (msg instanceof MoveResponse) {
            MoveResponse move = (MoveResponse) msg;
            // The server's own-move echoes are recognised by username and skipped.
            if (!mine(move.getUsername())) {
                screen.onRemoteMove(move.getColorMohre(), move.getIndex(), move.getDice());
            }
        } else if (msg instanceof UndoMoveResponse) {
            UndoMoveResponse undo = (UndoMoveResponse) msg;
            // If the screen cannot undo the opponent's move itself, getLast fetches the whole
            // state and syncs the board.
            if (!mine(undo.getUsername()) && !screen.undoRemoteMove(undo.getColorMohre(), undo.getIndex(), undo.getDice())) {
                getLast();
            }
        } else if (msg instanceof ChangeRoundResponse) {
            ChangeRoundResponse change = (ChangeRoundResponse) msg;
            // round carries a username. colorOf gives myColor when it equals me and the other
            // colour for anything else.
            StoneColor turn = colorOf(change.getRound());
            // Queued behind the moves already posted, so they still play with the old dice.
            Gdx.app.postRunnable(() -> {
                ZalnovioScreen.dice1 = change.getDice1();
                ZalnovioScreen.dice2 = change.getDice2();
                screen.setTurn(turn);
            });
            // The sounds play at once and are not queued behind the posted turn change.
            view.stopTimeoutSound();
            view.changeRoundSound();
        } else if (msg instanceof ReciveChatMessage) {
            ReciveChatMessage chat = (ReciveChatMessage) msg;
            view.reciveChat(chat);
            screen.showMessage(colorOf(chat.getUsername()), chat.getChatText());
        } else if (msg instanceof DefaultChatReponse) {
            DefaultChatReponse chat = (DefaultChatReponse) msg;
            screen.showMessage(colorOf(chat.getUsername()), view.getDefaultChat(chat.getChatId()));
        } else if (msg instanceof EmojiReponse) {
            EmojiReponse emoji = (EmojiReponse) msg;
            screen.showEmoji(colorOf(emoji.getUsername()), emoji.getEmoji());
        } else if (msg instanceof GameEndResponse) {
            onGameEnd((GameEndResponse) msg);
        } else if (msg instanceof ReJoinResponse) {
            // The screen is told about the reconnect first, then the board is rebuilt from this
            // state without comparing (sync false).
            ReJoinResponse last = (ReJoinResponse) msg;
            screen.onReconnected();
            restore(last.getRound(), last.getPoints(), last.getDice1(), last.getDice2(), last.isMovedice1(),
                    last.isMovedice2(), last.getDicecount(), last.getTimeRemain(), last.isRollDice(), false);
        } else if (msg instanceof ReGameConnectResponse) {
            screen.onReconnected();
        } else if (msg instanceof OppDisconnectResponse) {
            screen.showOpponentDisconnected();
        } else {
            // Any other reply is mapped to an error text; a reply type with no key is ignored.
            String key = errorKey(msg);
            if (key != null) {
                view.stopWaitSound();
                view.showError(view.getNString(key));
            }
        }
    }

    /**
     * The replies that end the game screen with a message, by the key of their text.
     */
    private static String errorKey(ResponseMessage msg) {
        if (msg instanceof BlockMessage) {
            return "blockYou";
        } else if (msg instanceof CancleGameMessage) {
            return "cancleGame";
        } else if (msg instanceof CancleBeforYouMessage) {
            return "cancleGameBeforeYou";
        } else if (msg instanceof TimeOutFindPlayerResponse) {
            return "timeOutFindPlayer";
        } else if (msg instanceof UnSupportedMessage) {
            return "unSupportredGame";
        } else if (msg instanceof NoCoinsMessage) {
            return "notEnoughCoins";
        } else if (msg instanceof OppCoinsAlertResponse) {
            return "notEnugthCoinsToAcceptGame";
        } else if (msg instanceof NoUserOnline) {
            return "notUserOnline";
        } else if (msg instanceof NoGameResponse) {
            return "gameEnded";
        } else if (msg instanceof NoReplayResponse) {
            return "notokreplaygame";
        }
        // Null means the reply ends nothing, and onMessage ignores it.
        return null;
    }

    /**
     * Both players get the same joindot; each finds its own entry in the maps by username.
     */
    private void onJoin(ZalnovioJoinResponse join) {
        // The map must hold exactly me and the opponent. oppUsername becomes the key that is not
        // me, and the lines below read me's entry without a null check.
        Map<String, Score> scores = join.getScores();
        for (String name : scores.keySet()) {
            if (!name.equals(me)) {
                oppUsername = name;
            }
        }
        Score mine = scores.get(me);
        Score other = scores.get(oppUsername);
        myColor = mine.getColorMohre();
        freeChat = join.isFreeChat();
        emojiEnabled = join.isMenuEmoji();
        // Set before the sounds and screen calls, so a disconnect from here on shows the
        // disconnect notice.
        joined = true;
        view.stopWaitSound();
        view.playJoinSound();
        Map<String, String> avatars = join.getAvatars();
        Map<String, String> photos = join.getProfileimages();
        // startDice1 is White's start die and startDice2 Black's.
        screen.startGame(avatars.get(me), photos.get(me), mine.getName(), myColor, avatars.get(oppUsername),
                photos.get(oppUsername), other.getName(), other.getColorMohre(), myColor, join.getStartDice2(),
                join.getStartDice1(), join.getDice1(), join.getDice2(), mine.getGrad(), other.getGrad(),
                join.isMenuChat(), join.isMenuEmoji(), mine.getCountry(), other.getCountry());
        // Queued after startGame so the pieces animate on the board it has just set up.
        screen.postAnimatePieces();
    }

    private void onGameEnd(GameEndResponse end) {
        // joined goes false so a later disconnect stays silent, and ended blocks any further join
        // or win.
        ended = true;
        joined = false;
        Map<String, Score> scores = end.getScores();
        GameResult result = new GameResult();
        result.setRoom(end.getRoom());
        result.setMeUserName(me);
        result.setOtherUserName(oppUsername);
        // Names and scores are copied only when both players have entries; otherwise GameResult
        // keeps its defaults, and the same holds for avatars and photos below.
        if (scores != null && scores.get(me) != null && scores.get(oppUsername) != null) {
            result.setMeScore(scores.get(me).getScore());
            result.setOtherScore(scores.get(oppUsername).getScore());
            result.setMeName(scores.get(me).getName());
            result.setOtherName(scores.get(oppUsername).getName());
        }
        if (end.getAvatars() != null) {
            result.setMeAvatar(end.getAvatars().get(me));
            result.setOtherAvatar(end.getAvatars().get(oppUsername));
        }
        if (end.getProfileimages() != null) {
            result.setMeProfileimage(end.getProfileimages().get(me));
            result.setOtherProfileimage(end.getProfileimages().get(oppUsername));
        }
        result.setLeft(end.isLeft());
        result.setNard(end.isNard());
        result.setMars(end.isMars());
        view.showResult(result);
    }

    /**
     * Rebuilds the board from the server's state: each player's points are counted in that
     * player's own direction, 24 for the borne-off pieces, and out is the bar. sync restores only
     * when the board differs.
     */
    private void restore(String round, Map<String, Point> points, int dice1, int dice2, boolean used1,
            boolean used2, int doubles, long timeRemain, boolean rolled, boolean sync) {
        // Before onJoin myColor is null, so nothing is restored; the same happens when either
        // player's points are missing.
        if (points == null || myColor == null || points.get(me) == null || points.get(oppUsername) == null) {
            return;
        }
        Point mine = points.get(me);
        Point other = points.get(oppUsername);
        StoneColor turn = colorOf(round);
        // For example, a timeRemain of 15000 gives an elapsed time of 25000, and a timeRemain
        // above 40000 is clamped to 0.
        long elapsed = Math.max(0L, TURN_MILLIS - timeRemain);
        // Posted to the libGDX render thread because restore runs from socket and REST callbacks.
        // Our own points always go to the Main side and the opponent's to the OPP side, whatever
        // the colours.
        Gdx.app.postRunnable(() -> {
            if (sync) {
                screen.syncState(PlayerSide.Mohre_Main, mine.getPositions(), mine.getOut(), PlayerSide.Mohre_OPP,
                        other.getPositions(), other.getOut(), dice1, dice2, used1, used2, doubles, elapsed, turn, rolled,
                        false);
            } else {
                screen.restoreGame(PlayerSide.Mohre_Main, mine.getPositions(), mine.getOut(), PlayerSide.Mohre_OPP,
                        other.getPositions(), other.getOut(), dice1, dice2, used1, used2, doubles, elapsed, turn, rolled,
                        false);
            }
        });
    }

    private boolean mine(String username) {
        // A null username never counts as ours.
        return username != null && username.equals(me);
    }

    /**
     * Before onJoin myColor is null, so our own name maps to null and every other name, including
     * null, maps to White.
     */
    private StoneColor colorOf(String username) {
        if (mine(username)) {
            return myColor;
        }
        return myColor == StoneColor.White ? StoneColor.Black : StoneColor.White;
    }

    /**
     * Builds the one message shape used by both move and undoMove.
     */
    private static MoveMessage move(StoneColor color, int from, int distance) {
        MoveMessage move = new MoveMessage();
        move.setIndex(from);
        move.setDice(distance);
        move.setColorMohre(color);
        return move;
    }

    @Override
    public void offlineReady() {
        // Offline players have no avatar or photo; the labels come from the "white" and "black"
        // texts.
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
            // Online the winner's side reports the end; the server answers both with gameEnd. The
            // screen's first score is its Main side's, the local player's whatever its colour.
            int mine = whiteScore;
            // Only a positive score is reported, and only before gameEnd. For example, a score of
            // 2 sends "win" with border 2, while a loss sends nothing.
            if (mine > 0 && !ended) {
                SendBoreder win = new SendBoreder();
                win.setBorder(mine);
                sendCommand("win", win);
            }
            return;
        }
        Map<String, Integer> points = view.getOffLinePoints();
        // For example, with a CPU White winning with 2: whiteRobotGrid gains 2 and blackManGrid 0,
        // and the result shows Black as me, 0 against 2, with mars set.
        String whiteKey = whiteCpu ? "whiteRobotGrid" : "whiteManGrid";
        String blackKey = blackCpu ? "blackRobotGrid" : "blackManGrid";
        points.put(whiteKey, points.get(whiteKey) + whiteScore);
        points.put(blackKey, points.get(blackKey) + blackScore);
        view.savePoints(points);
        GameResult result = new GameResult();
        result.setRoom("offline");
        // Against the CPU "me" is the human's colour; in a two-player game it is White.
        boolean meWhite = !whiteCpu;
        result.setMeScore(meWhite ? whiteScore : blackScore);
        result.setOtherScore(meWhite ? blackScore : whiteScore);
        result.setMeName(view.getNString(meWhite ? "white" : "black"));
        result.setOtherName(view.getNString(meWhite ? "black" : "white"));
        // A score of 1 sets neither flag.
        result.setNard(whiteScore == 3 || blackScore == 3);
        result.setMars(whiteScore == 2 || blackScore == 2);
        view.showResult(result);
    }

    @Override
    public void timeUp() {
        // The local player's time ran out: the turn passes to the opponent.
        view.stopTimeoutSound();
        // Sends the same command as turnFinished, so the server passes the turn either way.
        sendCommand("change", new ChangeRoundMessage());
    }

    @Override
    public void sendUndo(StoneColor color, int from, int distance) {
        sendCommand("undoMove", move(color, from, distance));
    }

    @Override
    public void screenReady() {
        // Runs at most once per controller. Offline it returns, and once a socket exists, even a
        // closed one, it never reconnects.
        if (!online || socket != null) {
            return;
        }
        view.playWaitSound();
        try {
            // The same address as the result screen's socket.
            String port = ServerConfig.baseUrl.startsWith("https") ? ServerConfig.port("9407") : ServerConfig.port("8407");
            // A connection of its own, not shared with the result screen's socket to the same address.
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(ServerConfig.baseUrl + ":" + port, options);
        } catch (URISyntaxException e) {
            view.showError(view.getNString("errorConnection"));
            return;
        }
        // The handlers are attached before connect(), so the first connect event already triggers
        // login.
        socket.on(Socket.EVENT_CONNECT, args -> login())
                .on(Socket.EVENT_DISCONNECT, args -> {
                    // A disconnect only matters after joining and before closing; before the join
                    // or after gameEnd it is silent.
                    if (joined && !closed) {
                        screen.onDisconnected();
                        screen.showDisconnect();
                    }
                })
                .on("message", args -> {
                    // The first argument is the raw JSON, taken by toString whatever its type.
                    if (args.length > 0 && args[0] != null) {
                        onMessage(args[0].toString());
                    }
                });
        socket.connect();
    }

    @Override
    public void turnFinished() {
        sendCommand("change", new ChangeRoundMessage());
    }

    @Override
    public void sendRoll() {
        // The server's reply to this roll names me, so onMessage does not replay it.
        sendCommand("dice", new DiceMessage());
    }

    @Override
    public void sendMove(StoneColor color, int from, int distance) {
        sendCommand("move", move(color, from, distance));
    }

    @Override
    public void getLast() {
        User user = view.getGameUser();
        if (!online || user == null) {
            return;
        }
        RequestRestLast request = new RequestRestLast();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        RequestDispatcher.sendLast(request, LastResponse.class, (kind, response, tokenHolder) -> {
            // Any other reply, or one without a last state, leaves the board as it is.
            if (response instanceof LastResponse && ((LastResponse) response).getLast() != null) {
                ReJoinResponse last = ((LastResponse) response).getLast();
                restore(last.getRound(), last.getPoints(), last.getDice1(), last.getDice2(), last.isMovedice1(),
                        last.isMovedice2(), last.getDicecount(), last.getTimeRemain(), last.isRollDice(), true);
            }
        });
    }

    @Override
    public byte[] getBytes(String text, int size, float scale) {
        return view.getBytes(text, size, scale);
    }

    @Override
    public byte[] getBytes(String text, int size, float scaleWidth, float scaleHeight, Side color) {
        return view.getBytes(text, size, scaleWidth, scaleHeight, color);
    }

    @Override
    public byte[] getBytesFlag(String flag, int size, float scale) {
        return view.getBytesFlag(flag, size, scale);
    }

    @Override
    public int getImageBytes(byte[] buffer, int length) {
        return view.getImageBytes(buffer, length);
    }

    @Override
    public String getFlag(String country) {
        // A null country gives no flag; any other code goes to CommonUtils.countryCodeToFlag.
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
