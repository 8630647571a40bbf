package app.event;

/**
 * The event's extra section. EventBuilder never fills it.
 */
public class Extra {
}
