/*
 * Fluent builder for Message2; only the text has a setter, so params stays null unless set
 * in-package.
 */
package app.message;

import java.util.List;

public class MessageBuilder {
    List params;
    String message;

    public MessageBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public Message2 build() {
        return new Message2(this);
    }
}
