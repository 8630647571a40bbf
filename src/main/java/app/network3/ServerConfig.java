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


    public static String baseUrl = "https://game-server.example";
    /**
     * Built once when the class loads, so later changes to baseUrl do not reach it.
     */
    public static String gameUrl = baseUrl + "/zalnovio.php";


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
