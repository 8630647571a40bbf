/*
 * Gson-serialised message with a text and a parameter list, whose package-private constructor
 * copies a MessageBuilder's fields.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message2 {
    @SerializedName("message")
    private String message;
    @SerializedName("params")
    private List<String> params;

    Message2(MessageBuilder builder) {
        this.message = builder.message;
        this.params = builder.params;
    }


}
