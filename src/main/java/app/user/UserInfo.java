package app.user;

/**
 * The event's user section. EventBuilder never fills it.
 */
public class UserInfo {
}
