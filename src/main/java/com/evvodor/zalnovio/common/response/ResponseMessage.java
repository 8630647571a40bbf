/*
 * Turns one incoming JSON text into a typed reply object: getMessage reads the "message" key as a
 * type tag, picks the ResponseMessage subclass tied to that tag, and hands the whole JSON text to
 * JsonUtils.fromJson with that class. Every subclass inherits the commandId, message and play
 * fields with their accessors, so a caller can read these on any result and cast to the concrete
 * type for the rest. Adding a new reply type means adding a branch here, since no other code in
 * this class routes tags to classes.
 */
package com.evvodor.zalnovio.common.response;

import java.io.Serializable;

import org.json.JSONObject;

import app.network3.JsonUtils;

public class ResponseMessage implements Serializable {
    protected int commandId;
    /**
     * Shares its name with the JSON key that getMessage reads as the type tag.
     */
    protected String message;
    protected int play;


    /**
     * Returns null for a tag that matches no branch, so every caller must check for null;
     * malformed JSON or a missing "message" key makes the JSONObject calls throw, and the declared
     * Exception passes that straight to the caller.
     */
    public static ResponseMessage getMessage(final String message) throws Exception {

        final JSONObject jsonObject = new JSONObject(message);
        // Surrounding whitespace is dropped before matching, so " win " selects the same branch as
        // "win"; the comparisons below are exact and case-sensitive, so "Win" matches none of them
        // and ends in null.
        final String type = jsonObject.getString("message").trim();
        if (type == null) {
            return null;
        }
        // Each branch passes the full re-serialized object, tag included, so the subclass is built
        // from all the keys the server sent; for example {"message":"dice","play":1} reaches the
        // "dice" branch and becomes a DiceReponse.
        if (type.equals("login")) {
            return (LoginMessage) JsonUtils.fromJson(jsonObject.toString(), LoginMessage.class);
        } else if (type.equals("chat")) {
            return (ReciveChatMessage) JsonUtils.fromJson(jsonObject.toString(), ReciveChatMessage.class);
        } else if (type.equals("gameEnd")) {
            return (GameEndResponse) JsonUtils.fromJson(jsonObject.toString(), GameEndResponse.class);
        } else if (type.equals("notuser")) {
            return (NoUserOnline) JsonUtils.fromJson(jsonObject.toString(), NoUserOnline.class);
        } else if (type.equals("joindot")) {
            return (ZalnovioJoinResponse) JsonUtils.fromJson(jsonObject.toString(), ZalnovioJoinResponse.class);
        } else if (type.equals("dots")) {
            return (DozResultMessage) JsonUtils.fromJson(jsonObject.toString(), DozResultMessage.class);
        } else if (type.equals("alertEnd")) {
            return (AlertEndResponse) JsonUtils.fromJson(jsonObject.toString(), AlertEndResponse.class);
        } else if (type.equals("block")) {
            return (BlockMessage) JsonUtils.fromJson(jsonObject.toString(), BlockMessage.class);
        } else if (type.equals("cancle")) {
            return (CancleGameMessage) JsonUtils.fromJson(jsonObject.toString(), CancleGameMessage.class);
        } else if (type.equals("timeOutFindPlayer")) {
            return (TimeOutFindPlayerResponse) JsonUtils.fromJson(jsonObject.toString(), TimeOutFindPlayerResponse.class);
        } else if (type.equals("cancleBeforYou")) {
            return (CancleBeforYouMessage) JsonUtils.fromJson(jsonObject.toString(), CancleBeforYouMessage.class);
        } else if (type.equals("unSupport")) {
            return (UnSupportedMessage) JsonUtils.fromJson(jsonObject.toString(), UnSupportedMessage.class);
        } else if (type.equals("oppCoinsAlert")) {
            return (OppCoinsAlertResponse) JsonUtils.fromJson(jsonObject.toString(), OppCoinsAlertResponse.class);
        } else if (type.equals("noCoins")) {
            return (NoCoinsMessage) JsonUtils.fromJson(jsonObject.toString(), NoCoinsMessage.class);
        } else if (type.equals("changeRoom")) {
            return (ChangeRoomMessage) JsonUtils.fromJson(jsonObject.toString(), ChangeRoomMessage.class);
        } else if (type.equals("disableChat")) {
            return (DisableChatResponse) JsonUtils.fromJson(jsonObject.toString(), DisableChatResponse.class);
        } else if (type.equals("dice")) {
            return (DiceReponse) JsonUtils.fromJson(jsonObject.toString(), DiceReponse.class);
        } else if (type.equals("change")) {
            return (ChangeRoundResponse) JsonUtils.fromJson(jsonObject.toString(), ChangeRoundResponse.class);
        } else if (type.equals("move")) {
            return (MoveResponse) JsonUtils.fromJson(jsonObject.toString(), MoveResponse.class);
        } else if (type.equals("win")) {
            return (WinResponse) JsonUtils.fromJson(jsonObject.toString(), WinResponse.class);
        } else if (type.equals("end")) {
            return (EndResponse) JsonUtils.fromJson(jsonObject.toString(), EndResponse.class);
        } else if (type.equals("dChat")) {
            return (DefaultChatReponse) JsonUtils.fromJson(jsonObject.toString(), DefaultChatReponse.class);
        } else if (type.equals("nogame")) {
            return (NoGameResponse) JsonUtils.fromJson(jsonObject.toString(), NoGameResponse.class);
        } else if (type.equals("reJoin")) {
            return (ReJoinResponse) JsonUtils.fromJson(jsonObject.toString(), ReJoinResponse.class);
        } else if (type.equals("loginchat")) {
            return (ChatLoginResponse) JsonUtils.fromJson(jsonObject.toString(), ChatLoginResponse.class);
        } else if (type.equals("joinChat")) {
            return (JoinChatResponse) JsonUtils.fromJson(jsonObject.toString(), JoinChatResponse.class);
        } else if (type.equals("reGameConnected")) {
            return (ReGameConnectResponse) JsonUtils.fromJson(jsonObject.toString(), ReGameConnectResponse.class);
        } else if (type.equals("replay")) {
            return (ReplayRespose) JsonUtils.fromJson(jsonObject.toString(), ReplayRespose.class);
        } else if (type.equals("noReplay")) {
            return (NoReplayResponse) JsonUtils.fromJson(jsonObject.toString(), NoReplayResponse.class);
        }else if (type.equals("undoMove")) {
            return (UndoMoveResponse) JsonUtils.fromJson(jsonObject.toString(), UndoMoveResponse.class);
        }else if (type.equals("oppnetproblem")) {
            return (OppDisconnectResponse) JsonUtils.fromJson(jsonObject.toString(), OppDisconnectResponse.class);
        }else if (type.equals("emoji")) {
            return (EmojiReponse) JsonUtils.fromJson(jsonObject.toString(), EmojiReponse.class);

        }
        // Reached by any tag without a branch, including tags that differ from a known one only by
        // case or spelling.
        return null;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getPlay() {
        return play;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public String getMessage() {
        return message;
    }


}
