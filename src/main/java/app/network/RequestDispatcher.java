/*
 * Sends a request object as JSON to a server path named after its request kind, through a
 * pluggable Transport installed by setTransport. send and its command and last shortcuts all reach
 * dispatch, which encodes the payload, builds the URL and wraps the caller's ResponseCallback so
 * the transport's result is passed on without the original request.
 */
package app.network;

import com.android.volley.Request;
import com.evvodor.zalnovio.common.model.RequestRestCommand;
import com.evvodor.zalnovio.common.model.RequestRestLast;

import app.network3.JsonUtils;
import app.network3.ServerConfig;
import app.network3.TokenHolder;

public abstract class RequestDispatcher {

    /**
     * Parsed once at class load; a non-numeric port string throws NumberFormatException there.
     */
    public static int port = Integer.parseInt(ServerConfig.port("9407"));

    private static Transport transport;

    public enum RequestKind {
        command,
        last
    }

    public interface ResultCallback {
        void onResult(RequestKind kind, Object request, Object response, TokenHolder tokenHolder);
    }

    public static void send(Object request, Class clazz, final ResponseCallback callback, RequestKind kind) {
        // Uses the static transport, so setTransport must have run first or transmit is called on
        // null.
        dispatch(kind, request, clazz, callback, transport);
    }

    public static void sendCommand(RequestRestCommand request, Class clazz, final ResponseCallback callback) {
        send(request, clazz, callback, RequestKind.command);
    }

    public static void sendLast(RequestRestLast request, Class clazz, final ResponseCallback callback) {
        send(request, clazz, callback, RequestKind.last);
    }

    public interface Transport {
        void transmit(RequestKind kind, Object payload, String url, int requestMethod, String encodedPayload, Class responseClass, ResultCallback resultCallback);
    }

    public static void dispatch(RequestKind kind, Object payload, Class responseClass, final ResponseCallback callback, Transport transport) {
        final String encodedPayload = JsonUtils.toJsonSafe(payload);
        // With port 9407 and kind command, the URL is the base URL followed by ":9407/command".
        final String serverUrl = ServerConfig.getBaseUrl() + ":" + port + "/" + kind.toString();
        // Always POST, handed to the transport as Volley's integer method code.
        final int requestMethod = Request.Method.POST;
        transport.transmit(kind, payload, serverUrl, requestMethod, encodedPayload, responseClass, new ResultCallback() {
            @Override
            public void onResult(RequestKind kind, Object request, Object response, TokenHolder tokenHolder) {
                callback.onResponse(kind, response, tokenHolder);
            }
        });
    }

    public static void setTransport(Transport transport) {
        RequestDispatcher.transport = transport;
    }

    public interface ResponseCallback {
        void onResponse(RequestKind kind, Object response, TokenHolder tokenHolder);
    }
}
