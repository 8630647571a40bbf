/*
 * Holds a token string set through setToken; nothing here reads it back.
 */
package app.network3;

public class TokenHolder {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
