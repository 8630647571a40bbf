/*
 * Client-side entry points for the game's server calls: each public wrapper pairs a request model
 * and a response class with a ServerConfig.Endpoint and passes them to sendRequest. sendRequest
 * uses NetworkTask.execute when ServerConfig.overridden is set and otherwise
 * sendRequestWithCallback, which goes through NetworkTask.handler; both adapt NetworkTask's
 * callback to ResponseListener and skip it when the listener is null. fetchExtraNet and
 * fetchLanguage instead start their own thread and call the handler directly with a fixed URL,
 * handing the raw NetworkTask listener through.
 */
package app.network;

import com.evvodor.zalnovio.common.model.BlackListRequest;
import com.evvodor.zalnovio.common.model.BlockRequest;
import com.evvodor.zalnovio.common.model.BuyChatPackageRequest;
import com.evvodor.zalnovio.common.model.BuyCoinsRequest;
import com.evvodor.zalnovio.common.model.ChangeNameRequset;
import com.evvodor.zalnovio.common.model.CoinsRequest;
import com.evvodor.zalnovio.common.model.ConvertToGoogleRequest;
import com.evvodor.zalnovio.common.model.ExtraConnection;
import com.evvodor.zalnovio.common.model.FriendsListRequest;
import com.evvodor.zalnovio.common.model.FriendsRequest;
import com.evvodor.zalnovio.common.model.ProfileRequest;
import com.evvodor.zalnovio.common.model.RecordRequest;
import com.evvodor.zalnovio.common.model.SaveToken;
import com.evvodor.zalnovio.common.model.SendReportRequest;
import com.evvodor.zalnovio.common.model.Setting;
import com.evvodor.zalnovio.common.model.ShopRequest;
import com.evvodor.zalnovio.common.model.ShowVideo;
import com.evvodor.zalnovio.common.model.SignUpRequset;

import app.network3.NetworkTask;
import app.network3.ServerConfig;
import app.network3.TokenHolder;

public abstract class RequestSender {

    /**
     * Receives the endpoint, the response parsed into the caller's class and the token holder; the
     * request object NetworkTask reports back is not passed on.
     */
    public interface ResponseListener {
        void response(ServerConfig.Endpoint endpoint, Object obj, TokenHolder tokenHolder);
    }

    public static void deleteBlock(BlockRequest blockRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(blockRequest, c, listener, ServerConfig.Endpoint.DELBLOCK);
    }

    public static void deleteFriend(FriendsRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.DELFRIEND);
    }

    /**
     * Sends no request body; only the endpoint and the response class are supplied.
     */
    public static void fetchOnlineDot(Class c, ResponseListener listener) {
        RequestSender.sendRequest(null, c, listener, ServerConfig.Endpoint.ONLINEDOT);
    }

    public static void sendFriend(FriendsRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.FRIEND1);
    }

    public static void sendDotBest(RecordRequest recordRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(recordRequest, c, listener, ServerConfig.Endpoint.DOTBEST24);
    }

    public static void buyChatPackage(BuyChatPackageRequest buyChatPackageRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(buyChatPackageRequest, c, listener, ServerConfig.Endpoint.BUY_CHAT_EMOJI);
    }

    /**
     * Goes to the BUYCOINSGOOGLE endpoint, not COINS, which fetchCoins uses.
     */
    public static void buyCoins(BuyCoinsRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.BUYCOINSGOOGLE);
    }

    /**
     * Every wrapper except fetchExtraNet and fetchLanguage comes through here with its endpoint
     * and response class c.
     */
    public static void sendRequest(final Object obj, final Class c, final ResponseListener listener, ServerConfig.Endpoint endPoint) {
        // When the server configuration is overridden, the request goes through
        // NetworkTask.execute without an explicit handler; the return keeps it from also being
        // sent below.
        if (ServerConfig.overridden) {
            NetworkTask.execute(1, endPoint, obj, c, new NetworkTask.ResponseListener() {
                public void onResponse(ServerConfig.Endpoint endPoint, Object obj, Object parsedResponse, TokenHolder tokenHolder) {
                    // Callers such as fetchProfile, saveSetting and saveToken pass no listener.
                    if (listener != null) {
                        listener.response(endPoint, parsedResponse, tokenHolder);
                    }
                }
            });
            return;
        }
        // Default path: the shared NetworkTask.handler performs the request.
        RequestSender.sendRequestWithCallback(obj, c, listener, endPoint, NetworkTask.handler);
    }

    /**
     * Takes the handler as an argument, so a caller can pass a NetworkTask.RequestHandler other
     * than the shared one.
     */
    public static void sendRequestWithCallback(Object request, Class responseClass, final ResponseListener listener, ServerConfig.Endpoint endpoint, NetworkTask.RequestHandler requestHandler) {
        NetworkTask.executeWithHandler(1, endpoint, request, responseClass, new NetworkTask.ResponseListener() {
            public void onResponse(ServerConfig.Endpoint endPoint, Object obj, Object parsedResponse, TokenHolder tokenHolder) {
                // Null listeners reach this point too, because sendRequest forwards them
                // unchanged.
                if (listener != null) {
                    listener.response(endPoint, parsedResponse, tokenHolder);
                }
            }
        }, requestHandler);
    }

    /**
     * The response is still parsed into c, but nothing receives it.
     */
    public static void fetchProfile(ProfileRequest profileRequest, Class c) {
        RequestSender.sendRequest(profileRequest, c, null, ServerConfig.Endpoint.NO_FLAG);
    }

    public static void changeName(ChangeNameRequset changeNameRequset, Class c, ResponseListener listener) {
        RequestSender.sendRequest(changeNameRequset, c, listener, ServerConfig.Endpoint.Users_CHANGENAME);
    }

    public static void convertToGoogle(ConvertToGoogleRequest googleRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(googleRequest, c, listener, ServerConfig.Endpoint.CONVERT_TO_GOOGLE);
    }

    public static void fetchDotRecords(RecordRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.DOTRECORDS);
    }

    public static void fetchBlockList(BlackListRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.BLOCKLIST);
    }

    public static void fetchCoins(CoinsRequest coinsRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(coinsRequest, c, listener, ServerConfig.Endpoint.COINS);
    }

    public static void fetchCurrentLig(RecordRequest recordRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(recordRequest, c, listener, ServerConfig.Endpoint.CURRENTLIG);
    }

    /**
     * Type 0 uses the game-host URL passed through ServerConfig.url and type 1 a fixed studio URL;
     * the request runs on a new thread and its response goes straight to the NetworkTask listener
     * as ExtraConnection.
     */
    public static void fetchExtraNet(final int type, final NetworkTask.ResponseListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any type other than 0 or 1 leaves the URL empty, and the request is still
                    // sent with it.
                    String url = "";
                    if (type == 0) {
                        url = ServerConfig.url("https://game-host.example/zalnovio.php?net");
                    } else if (type == 1) {
                        // Unlike the type 0 URL, this one is not passed through ServerConfig.url.
                        url = "https://studio-host.example/iosserver.php?nard";
                    }

                    // Sends no payload; the response is parsed as ExtraConnection.
                    NetworkTask.handler.sendRequest(ServerConfig.Endpoint.EXTRA_NET, null, url, 0, null, ExtraConnection.class, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void fetchFriendList(FriendsListRequest req, Class c, ResponseListener listener) {
        RequestSender.sendRequest(req, c, listener, ServerConfig.Endpoint.FRIENDLIST);
    }

    /**
     * Same thread-and-handler pattern as fetchExtraNet, for a single URL whose response is kept as
     * a plain String.
     */
    public static void fetchLanguage(final NetworkTask.ResponseListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = ServerConfig.url("https://game-host.example/zalnovio_t.php?language");
                    NetworkTask.handler.sendRequest(ServerConfig.Endpoint.LANGUAGE, null, url, 0, null, String.class, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void fetchOldLig(RecordRequest recordRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(recordRequest, c, listener, ServerConfig.Endpoint.OLDLIG);
    }

    public static void fetchProfileDot(ProfileRequest profileRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(profileRequest, c, listener, ServerConfig.Endpoint.PROFILEDOT);
    }

    public static void sendShop(ShopRequest shopRequest, Class c, ResponseListener listener) {
        RequestSender.sendRequest(shopRequest, c, listener, ServerConfig.Endpoint.SHP2);
    }

    /**
     * Like fetchProfile, it sends without a listener, so the settings response is dropped.
     */
    public static void saveSetting(Setting setting, Class c) {
        RequestSender.sendRequest(setting, c, null, ServerConfig.Endpoint.SETTINGS);
    }

    /**
     * Also sent without a listener; the outcome of saving the token is not reported to the caller.
     */
    public static void saveToken(SaveToken token, Class c) {
        RequestSender.sendRequest(token, c, null, ServerConfig.Endpoint.Users_FCMTOKEN2);
    }

    public static void sendReport(SendReportRequest request, Class c, ResponseListener listener) {
        RequestSender.sendRequest(request, c, listener, ServerConfig.Endpoint.SEND_REPORT);
    }

    /**
     * Same video payload as showVideoGoogle; only the endpoint differs.
     */
    public static void showVideo(ShowVideo.Video video, Class c, ResponseListener listener) {
        RequestSender.sendRequest(video, c, listener, ServerConfig.Endpoint.SHOWVIDEO);
    }

    public static void showVideoGoogle(ShowVideo.Video video, Class c, ResponseListener listener) {
        RequestSender.sendRequest(video, c, listener, ServerConfig.Endpoint.SHOWVIDEOGOOGLE);
    }

    public static void signUp(SignUpRequset signUpRequset, Class c, ResponseListener listener) {
        RequestSender.sendRequest(signUpRequset, c, listener, ServerConfig.Endpoint.Users_SIGNUP);
    }
}
