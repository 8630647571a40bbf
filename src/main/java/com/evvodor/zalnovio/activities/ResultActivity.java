/*
 * Shows the end-of-game result from Intent extras and, for online games, negotiates a rematch over
 * a Socket.IO connection. onCreate picks the won or lost layout by comparing scores and fills in
 * names, scores and avatars, and it opens the socket only for a roomId other than "offline".
 * Socket listeners do not touch views; they post Messages to two Handlers. messageHandler parses
 * the text into a ResponseMessage, and onResponse routes it: a login reply triggers reGameConnect
 * for the room, and that answer enables Rematch. Replay and noReplay answers update the two
 * indicator images. The destroy flag makes late messages a no-op after onDestroy.
 */
package com.evvodor.zalnovio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.ResultDialogs;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.messages.BaseMessage;
import com.evvodor.zalnovio.common.messages.ReconnectMessage;
import com.evvodor.zalnovio.common.messages.ReplayMessage;
import com.evvodor.zalnovio.common.response.AuthorizationMessage;
import com.evvodor.zalnovio.common.response.LoginMessage;
import com.evvodor.zalnovio.common.response.NoReplayResponse;
import com.evvodor.zalnovio.common.response.ReGameConnectResponse;
import com.evvodor.zalnovio.common.response.ReplayRespose;
import com.evvodor.zalnovio.common.response.ResponseMessage;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import app.network3.ServerConfig;

import session.UserSession;

public class ResultActivity extends BaseAppCompatActivity {

    private TextView txtScore;
    private TextView txtName;
    private TextView txtOptName;
    private TextView txtOptScore;
    private ImageView imgMeProfile;
    private ImageView imgOtherProfile;
    private ImageView imgState;
    private Button btnRematch;
    private Button btnNewGame;
    private ImageView replay1;
    private ImageView replay2;

    private String meAvatar;
    private String otherAvatar;
    private String meName;
    private String otherName;
    private String meUsername;
    private String otherUsername;
    /**
     * Remote image references, passed with the avatar names to CommonUtils.loadImage, with
     * ic_nobody_60 as the default resource.
     */
    String meProfileimage = null;
    String otherProfileimage = null;

    private int meScore;
    private int otherScore;
    private String roomId;

    /**
     * left adds a toast on the winning screen; nard and mars choose the imgState drawable.
     */
    private boolean left;
    private boolean nard;
    private boolean mars;

    /**
     * connectOnline uses the second port string when the server base URL starts with "https", and
     * the first one otherwise.
     */
    private String port = ServerConfig.port("8407");
    private String port2 = ServerConfig.port("9407");

    /**
     * what codes that tell the two Handlers which kind of Message they received.
     */
    private int MESSAGE = 200;
    private int DISCONNECT = 201;
    /**
     * destroy is set in onDestroy and checked before any response is handled. connectd becomes
     * true only after a ReGameConnectResponse and gates the replay and noReplay emits.
     */
    private boolean destroy = false;
    private boolean connectd = false;



    /**
     * Created only in connectOnline, so it stays null for offline games or a missing roomId;
     * closeSocket checks for that.
     */
    private Socket socket;

    /**
     * Both disconnect and connect_error post DISCONNECT, so a failed connection disables Rematch
     * the same way a dropped one does. A URISyntaxException is only printed, which leaves socket
     * null.
     */
    private void connectOnline() {
        try {
            String socketPort = port;
            if(ServerConfig.baseUrl.startsWith("https"))
                socketPort = port2;

            socket = IO.socket(ServerConfig.baseUrl + ":" + socketPort);
            socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Login is sent on every connect event, and its LoginMessage reply is what
                    // leads to the reGameConnect request.
                    sendLogin();
                }
            }).on("disconnect", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            sendDisconnect();
                        }
                    }).on("connect_error", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            sendDisconnect();
                        }
                    }).on("message",handleIncomingMessages);
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Handler's thread. Clearing connectd makes later replay and noReplay requests
     * send nothing.
     */
    private void disconnect(){
        connectd = false;
        btnRematch.setEnabled(false);
    }

    /**
     * The decline image goes on replay1 only when the declining username equals meUsername; a null
     * username is treated as the opponent. After a decline no rematch can follow, so the socket is
     * closed.
     */
    private void noReplay(NoReplayResponse noReplayResponse){
        btnRematch.setEnabled(false);
        if(noReplayResponse.getUsername() != null && meUsername.equals(noReplayResponse.getUsername())) {
            replay1.setImageResource(R.drawable.replay3);
            replay1.setVisibility(View.VISIBLE);
        }else {
            replay2.setImageResource(R.drawable.replay4);
            replay2.setVisibility(View.VISIBLE);
        }
        closeSocket();

    }

    public void closeSocket(){
        if(socket != null)
            socket.close();
    }

    /**
     * Sends only while the room has been rejoined; otherwise nothing goes out.
     */
    private void noReplayRequest(){
        if(connectd) {
            sendMessage("noReplay", new ReplayMessage());
        }
    }

    /**
     * Message types not listed here are ignored, and a LoginMessage arriving with a null roomId
     * sends nothing.
     */
    private void onResponse(ResponseMessage msg){
        if(destroy || msg == null)
            return;

        if(msg instanceof LoginMessage){
            if(roomId != null) {
                ReconnectMessage reconnectMessage = new ReconnectMessage();
                reconnectMessage.setRoomId(roomId);
                sendMessage("reGameConnect",reconnectMessage);
            }
        }else if(msg instanceof ReGameConnectResponse){
            // Rematch stays disabled from onCreate until the server confirms the rejoin.
            btnRematch.setEnabled(true);
            connectd = true;
        }else if(msg instanceof ReplayRespose){
            replay((ReplayRespose) msg);

        }else if(msg instanceof NoReplayResponse){
            noReplay((NoReplayResponse) msg);
        }
    }

    /**
     * Each entry of the replay array lights replay1 if it equals meUsername and replay2 otherwise,
     * null entries included. With ["me","other"] both images show; with only ["other"] just
     * replay2 shows.
     */
    private void replay(final ReplayRespose response){
        if(response.getReplay() == null)
            return;
        for(int i=0; i<response.getReplay().length; i++) {
            if(response.getReplay()[i] != null && meUsername.equals(response.getReplay()[i])) {
                replay1.setImageResource(R.drawable.replay1);
                replay1.setVisibility(View.VISIBLE);
            }else {
                replay2.setImageResource(R.drawable.replay2);
                replay2.setVisibility(View.VISIBLE);

            }
        }
        // both players asked for a rematch
        if(response.getReplay().length == 2){
            btnRematch.setEnabled(false);
            btnNewGame.setEnabled(false);

            // After one second the launcher starts in online mode with the wait and level values
            // from the response. The flags clear activities above an existing launcher instance,
            // and finish closes this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent replay = new Intent(ResultActivity.this, SharedAndroidLauncher.class);
                    replay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    replay.putExtra("online",true);
                    replay.putExtra("wait",response.getWait());
                    replay.putExtra("level",response.getLevel());
                    startActivity(replay);
                    finish();
                }
            },1000);
        }
    }

    /**
     * Rematch is disabled before sending, so repeated taps do not emit several replay events.
     */
    private void replayRequest(){
        if(connectd) {
            btnRematch.setEnabled(false);
            sendMessage("replay", new ReplayMessage());
        }
    }

    public void onBack(){
        finish();
        noReplayRequest();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Every extra has a default: strings become null, scores 0 and flags false.
        roomId = getIntent().getStringExtra("roomid");
        meScore = getIntent().getIntExtra("meScore", 0);
        otherScore = getIntent().getIntExtra("otherScore", 0);
        meName = getIntent().getStringExtra("meName");
        otherName = getIntent().getStringExtra("otherName");
        meUsername = getIntent().getStringExtra("meUserName");
        otherUsername = getIntent().getStringExtra("otherUserName");
        meProfileimage = getIntent().getStringExtra("meProfileimage");
        otherProfileimage = getIntent().getStringExtra("otherProfileimage");
        left = getIntent().getBooleanExtra("left",false);
        nard = getIntent().getBooleanExtra("nard",false);
        mars = getIntent().getBooleanExtra("mars",false);
        meAvatar =  getIntent().getStringExtra("meAvatar");
        otherAvatar =  getIntent().getStringExtra("otherAvatar");
        // A tie counts as a win; for example, 3 to 3 shows activity_won.
        if(otherScore > meScore) {
            setContentView(R.layout.activity_lost);
            ResultDialogs.show(ResultActivity.this, ResultDialogs.ResultType.GameOver);
        }else {
            // The "left the game" toast appears only on the winning path.
            if(left)
                CommonUtils.showToast(ResultActivity.this, getString(R.string.leftTheGame));

            setContentView(R.layout.activity_won);
            ResultDialogs.show(ResultActivity.this, ResultDialogs.ResultType.Won);
        }


        txtName = (TextView)findViewById(R.id.txtName);
        txtScore = (TextView)findViewById(R.id.txtScore);
        txtOptName = (TextView)findViewById(R.id.txtOptName);
        txtOptScore = (TextView)findViewById(R.id.txtOptScore);
        imgMeProfile = (ImageView)findViewById(R.id.imgUser);
        imgOtherProfile = (ImageView)findViewById(R.id.imgOptUser);
        txtName.setText(meName);
        txtScore.setText(CommonUtils.parseHtml("<b>"+ CommonUtils.toPersianDigitsFallback(String.valueOf(meScore)) + "</b>"));
        txtOptName.setText(otherName);
        txtOptScore.setText(CommonUtils.parseHtml("<b>"+ CommonUtils.toPersianDigitsFallback(String.valueOf(otherScore)) + "</b>"));
        replay1 = (ImageView)findViewById(R.id.replay1);
        replay2 = (ImageView)findViewById(R.id.replay2);

        CommonUtils.loadImage(this,imgMeProfile, meProfileimage,meAvatar, R.drawable.ic_nobody_60);
        CommonUtils.loadImage(this,imgOtherProfile, otherProfileimage,otherAvatar, R.drawable.ic_nobody_60);
        imgState = (ImageView)findViewById(R.id.imgState);
        // mars is checked second, so it overrides nard when both flags are set.
        if(nard)
            imgState.setImageResource(R.drawable.nard);
        if(mars)
            imgState.setImageResource(R.drawable.mars);

        btnRematch = (Button)findViewById(R.id.btnRematch);
        btnRematch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "offline" starts a new offline game instead of a socket rematch.
                if(roomId == null)
                    return;
                if(roomId.equals("offline")){
                    CommonUtils.startOfflineGame(ResultActivity.this, true);
                }else {
                    replayRequest();
                }
            }
        });

        btnNewGame = (Button)findViewById(R.id.btnNewGame);
        // Returning here also skips registering the back callback below, so Back keeps its default
        // behaviour.
        if(roomId == null)
            return;

        // Offline results hide the new-game button and the state text, and they never open a
        // socket.
        if(roomId.equals("offline")) {
            btnNewGame.setVisibility(View.GONE);
            findViewById(R.id.txtState).setVisibility(View.GONE);

        }else {
            btnNewGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noReplayRequest();
                    btnRematch.setEnabled(false);
                    btnNewGame.setEnabled(false);
                    CommonUtils.startLevelGame(ResultActivity.this, true);
                
                }
            });

            // After 25 seconds the player declines automatically; noReplayRequest does nothing
            // unless connectd is still true at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noReplayRequest();
                }
            },25000);
            // Stays disabled until a ReGameConnectResponse arrives.
            btnRematch.setEnabled(false);

            connectOnline();
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
    }

    /**
     * Forwards only the string form of the first argument, in a Bundle under "message". Empty
     * payloads are dropped, and any exception is printed instead of being thrown into the socket's
     * callback.
     */
    private Emitter.Listener handleIncomingMessages = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                if(args[0].equals( null) || args[0].equals( ""))
                    return;
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("message",args[0].toString());
                message.setData(bundle);
                message.what = MESSAGE;
                messageHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts to handler so that disconnect, which changes a view, runs on the Handler's thread
     * rather than inside the socket callback.
     */
    void sendDisconnect(){
        Message message = handler.obtainMessage();
        message.what = DISCONNECT;
        handler.sendMessage(message);
    }

    /**
     * Does nothing when no user is logged in; otherwise it emits the stored user as JSON under
     * "login".
     */
    private void sendLogin(){
        try {
            if(UserSession.isLoggedIn(ResultActivity.this)){
                User user = UserSession.getUser(ResultActivity.this);
                socket.emit("login",CommonUtils.toJson(user));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Serializes the message to JSON and emits it under the given event name; on a serialization
     * failure the error is printed and nothing is sent.
     */
    public void sendMessage(String event, BaseMessage message){
        try {
            socket.emit(event,CommonUtils.toJson(message));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only DISCONNECT messages; MESSAGE traffic goes to messageHandler instead.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message inputMessage) {
            if(inputMessage.what == DISCONNECT)
                disconnect();
        }
    };

    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message inputMessage) {
            // An AuthorizationMessage makes the client log in again instead of reaching
            // onResponse.
            if(inputMessage.what == MESSAGE  && !destroy){
                String msg = inputMessage.getData().getString("message");
                try {
                    ResponseMessage message = ResponseMessage.getMessage(msg);
                    if(message instanceof AuthorizationMessage){
                        sendLogin();
                        return;
                    }
                    onResponse(message);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * destroy is set first, so queued Messages handled later are ignored. The socket is closed
     * after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        destroy = true;
        super.onDestroy();
        closeSocket();
    }



}
