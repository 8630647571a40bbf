/*
 * Accumulates Event fields and hands itself to the Event constructor in build(). Nine fields have
 * chainable setters: message, sdk, eventId, tags, contexts, exception, level, platform and
 * timestamp. The other package-private fields are read by Event as they stand, null unless
 * assigned elsewhere in the package.
 */
package app.event;

import app.exception.ExceptionInfo;
import app.message.Message2;
import app.report2.Report;
import app.report2.SdkInfo;

import java.util.List;

public class EventBuilder {
    String eventId;
    String timestamp;
    String platform;
    String level;
    String logger;
    String transaction;
    String serverName;
    String release;
    String dist;
    AppInfo tags;
    String environment;
    /**
     * Raw List types; Event stores them as List<?> and List<String>, so element types are
     * unchecked.
     */
    List modules;
    List fingerprint;
    ExceptionInfo exception;
    Message2 message;
    Report contexts;
    SdkInfo sdk;

    public EventBuilder setMessage(Message2 messageBody) {
        this.message = messageBody;
        return this;
    }

    public EventBuilder setSdk(SdkInfo sdk) {
        this.sdk = sdk;
        return this;
    }

    public EventBuilder setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public EventBuilder setTags(AppInfo tags) {
        this.tags = tags;
        return this;
    }

    public EventBuilder setContexts(Report contexts) {
        this.contexts = contexts;
        return this;
    }

    public EventBuilder setException(ExceptionInfo exception) {
        this.exception = exception;
        return this;
    }

    /**
     * Each call builds a fresh Event from the current values, so events built from one builder
     * share any referenced objects.
     */
    public Event build() {
        return new Event(this);
    }

    public EventBuilder setLevel(String level) {
        this.level = level;
        return this;
    }

    public EventBuilder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Kept as a string; no format is checked here.
     */
    public EventBuilder setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}
