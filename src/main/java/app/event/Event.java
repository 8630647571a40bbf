/*
 * Models one reported event: ids, time, level, app tags, exception, message, SDK and device
 * contexts, each tied to a JSON key by Gson @SerializedName. Objects come from
 * EventBuilder.build(), and the constructor copies each builder field straight across. Fields with
 * no EventBuilder setter, such as logger, release, environment, modules and fingerprint, take
 * whatever the builder field holds, null by default.
 */
package app.event;

import app.breadcrumb.Breadcrumbs;
import app.exception.ExceptionInfo;
import app.message.Message2;
import app.report2.Report;
import app.report2.SdkInfo;
import app.user.UserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Event {

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("platform")
    private String platform;

    @SerializedName("level")
    private String level;

    @SerializedName("logger")
    private String logger;

    @SerializedName("transaction")
    private String transaction;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("release")
    private String release;

    @SerializedName("dist")
    private String dist;

    /**
     * Holds an AppInfo object rather than a map, so the app and SDK details appear as the "tags"
     * value.
     */
    @SerializedName("tags")
    private AppInfo tags;

    @SerializedName("environment")
    private String environment;

    /**
     * Filled from a raw List on the builder, so element types are not checked.
     */
    @SerializedName("modules")
    private List<?> modules;

    @SerializedName("extra")
    private Extra extra;

    @SerializedName("fingerprint")
    private List<String> fingerprint;

    @SerializedName("sdk")
    private SdkInfo sdk;

    @SerializedName("exception")
    private ExceptionInfo exception;

    @SerializedName("message")
    private Message2 message;

    @SerializedName("breadcrumbs")
    private Breadcrumbs breadcrumbs;

    @SerializedName("user")
    private UserInfo user;

    /**
     * A Report object is sent under the "contexts" key.
     */
    @SerializedName("contexts")
    private Report contexts;


    // extra, breadcrumbs and user are never filled by the builder
    Event(EventBuilder builder) {
        this.eventId = builder.eventId;
        this.timestamp = builder.timestamp;
        this.platform = builder.platform;
        this.level = builder.level;
        this.logger = builder.logger;
        this.transaction = builder.transaction;
        this.serverName = builder.serverName;
        this.release = builder.release;
        this.dist = builder.dist;
        this.tags = builder.tags;
        this.environment = builder.environment;
        this.modules = builder.modules;
        this.fingerprint = builder.fingerprint;
        this.exception = builder.exception;
        this.message = builder.message;
        this.contexts = builder.contexts;
        // Each copy is a plain reference, so an AppInfo, list or Report given to the builder is
        // the same object this Event holds.
        this.sdk = builder.sdk;

    }

}
