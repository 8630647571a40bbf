package app.network3;

public abstract class ServerConfig {

    /**
     * Constant names are sent as the request type string, so renaming one changes what the server
     * receives.
     */
    public enum Endpoint {
        Users_Get_User,
        Users_SIGNUP,
        Users_FCMTOKEN,
        Users_Login,
        REKLAM,
        PROFILE,
        Users_RANDOM,
        RECORD,
        Wikipedia,
        Users_CHANGENAME,
        ROBOTCROSS, BLOCK, SAVEWORD, DELETEWORD, BEST24, ONLINE, COINS, CONSUM, BUYCOINS, DELBLOCK,PROFILEDOT,DOTRECORDS,
        ONLINEDOT,FRIENDLIST,DELFRIEND,FRIEND,DOTBEST24,CURRENTLIG,OLDLIG, Users_CHAT,SEND_REPORT,FRIEND1,SHOWVIDEO,
        BLOCKLIST,BUY_CHAT_EMOJI,CONVERT_TO_GOOGLE,SETTINGS, EXTRA_NET,CONFIRM_APPLE,SHP,LANGUAGE,Users_FCMTOKEN2,BUYCOINSGOOGLE, SHOWVIDEOGOOGLE,
        NO_FLAG, SHP2
    }


    /**
     * The setting "zalnovio.server" (a Java system property such as http://127.0.0.1:5000) points
     * every server address below, ports included, at that one server. Unset, the code's own
     * addresses stay.
     */
    public static String server = System.getProperty("zalnovio.server");

    public static String baseUrl = server == null ? "https://game-server.example" : server.substring(0, server.lastIndexOf(':'));
    /**
     * Built once when the class loads, so later changes to baseUrl do not reach it.
     */
    public static String gameUrl = (server == null ? baseUrl : server) + "/zalnovio.php";

    /**
     * The port put after baseUrl: the one given, or the setting's.
     */
    public static String port(String port) {
        return server == null ? port : server.substring(server.lastIndexOf(':') + 1);
    }

    /**
     * A fixed address of the code, or the same path and query on the setting's server.
     */
    public static String url(String url) {
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }


    /**
     * Set the first time an override is seen and never reset here.
     */
    public static boolean overridden = false;

    public static String getGameUrl() {
        // NetworkTask.handler must be set before this is called. A null override falls back to the
        // default.
        String overrideURL = NetworkTask.handler.getUrl(0);
        if(overrideURL !=null) {
            overridden = true;
            return overrideURL + "/zalnovio.php";
        }else {
            return gameUrl;
        }

    }

    public static String getBaseUrl() {
        // Override index 1 is the base address, used without the game path.
        String overrideURL = NetworkTask.handler.getUrl(1);
        if(overrideURL !=null) {
            return overrideURL;
        }else {
            return baseUrl;
        }

    }



}
