package app.breadcrumb;

/**
 * The event's breadcrumbs section. EventBuilder never fills it.
 */
public class Breadcrumbs {
}
