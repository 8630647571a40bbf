package app.exception;

/**
 * The event's exception section, handed in through EventBuilder.setException.
 */
public class ExceptionInfo {
}
