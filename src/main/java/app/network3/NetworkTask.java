/*
 * Sends a request to the game server on a new background thread and delivers the outcome through a
 * RequestHandler. When type is 1, the payload is wrapped in a MotherModel tagged with the endpoint
 * name before being serialized to JSON. Other types send the payload itself. executeAsync posts
 * the body with JsonHttp, parses the reply into responseType and reports through the shared static
 * handler set by setHandler; without that handler, nothing is sent. executeWithHandler passes the
 * built body to a caller-given handler's sendRequest instead. Every method returns at once, and
 * results arrive on the worker thread.
 */
package app.network3;

import app.network.JsonHttp;
import app.network3.ServerConfig.Endpoint;
import com.evvodor.zalnovio.common.model.MotherModel;

public abstract class NetworkTask {

    public static void execute(final int type,
                               final Endpoint endpoint,
                               final Object payload,
                               final Class responseType,
                               final ResponseListener listener
    ) {
        // Same as executeAsync with an empty launch id.
        executeAsync(type,endpoint,payload,responseType,listener,"");
    }

    public static void executeAsync(final int type,
                                    final Endpoint endpoint,
                                    final Object payload,
                                    final Class responseType,
                                    final ResponseListener listener, String launchId
    ) {
        // The handler is read when the thread runs, not when this method is called.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                String body;
                String response;
                Object retVal;
                boolean answered = false;

                try {
                    // With no shared handler set, the thread ends without sending anything.
                    if (handler != null) {
                        try {
                            // getGameUrl asks the shared handler for an override address before
                            // falling back to the configured game URL.
                            url = ServerConfig.getGameUrl();
                            Object object = payload;
                            // The handler still receives the original payload as the request, not
                            // the wrapper.
                            if(type == 1) {
                                MotherModel motherModel = new MotherModel();
                                motherModel.setType(endpoint.toString());
                                motherModel.setMainObject(payload);
                                object = motherModel;
                            }
                            // toJsonSafe yields null if serialization fails, and that null is then
                            // passed to postJson.
                            body = JsonUtils.toJsonSafe(object);
                            response = JsonHttp.postJson(url, body);
                            // A response that fails to parse is reported as a failure.
                            retVal = JsonUtils.fromJson(response, responseType);
                            answered = true;
                            handler.onResult(endpoint, payload, retVal,false, listener);
                        } catch (Exception e) {
                            // Failures reach the same callback with isError true and the exception
                            // message as the response. A throw from the success callback itself is
                            // only printed, so a request is answered once.
                            if (answered)
                                e.printStackTrace();
                            else
                                handler.onResult(endpoint, payload, e.getMessage(), true, listener);
                        }
                    }
                } catch (Exception e) {
                    // Reached when reporting a failure from the inner catch throws. The handler is
                    // then called again with that exception's message.
                    handler.onResult(endpoint, payload, e.getMessage(),true, listener);
                }
            }
        });

        thread.start();
    }

    public static void executeWithHandler(final int type,
                                          final Endpoint endpoint,
                                          final Object payload,
                                          final Class responseType,
                                          final ResponseListener listener,
                                          String launchId, RequestHandler requestHandler
    ) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                String body;
                try {
                    // The game URL still comes through the shared handler here, while results go
                    // to requestHandler.
                    url = ServerConfig.getGameUrl();

                    Object object = payload;
                    if(type == 1) {
                        MotherModel motherModel = new MotherModel();
                        motherModel.setType(endpoint.toString());
                        motherModel.setMainObject(payload);
                        object = motherModel;
                    }

                    body = JsonUtils.toJsonSafe(object);
                    // The handler is given both the raw payload and its JSON body, together with
                    // the listener to answer.
                    requestHandler.sendRequest(endpoint,payload,url,type,body,responseType,listener);
                } catch (Exception ex) {
                    // Failures reach the listener through the handler with isError true.
                    ex.printStackTrace();
                    requestHandler.onResult(endpoint, payload, ex.getMessage(), true, listener);
                }

            }
        });

        thread.start();
    }

    public static void executeWithHandler(final int type,
                                          final Endpoint endpoint,
                                          final Object payload,
                                          final Class responseType,
                                          final ResponseListener listener, RequestHandler requestHandler
    ) {
        // Overload that passes an empty launch id.
        executeWithHandler(type,endpoint,payload,responseType,listener,"",requestHandler);
    }


    public static void setHandler(RequestHandler handler) {
        NetworkTask.handler = handler;
    }

    /**
     * Process-wide handler shared by executeAsync and ServerConfig's URL lookups. setHandler
     * writes it, and worker threads read it.
     */
    public static RequestHandler handler = null;

    public static interface RequestHandler {
        /**
         * On success, response is the parsed object and isError is false. On failure, response is
         * the exception message and isError is true.
         */
        void onResult(Endpoint endpoint,
                      Object request,
                      Object response,
                      boolean isError, ResponseListener listener
        );

        /**
         * Returns an override base address or null. ServerConfig asks with 0 for the game URL and
         * with 1 for the base URL.
         */
        String getUrl(int type);

        void sendRequest(Endpoint endpoint, Object payload, String url, int type, String body,Class classType, NetworkTask.ResponseListener responseListener);
    }

    public static interface ResponseListener {
        void onResponse(Endpoint endpoint,
                        Object request,
                        Object response, TokenHolder token
        );
    }
}
