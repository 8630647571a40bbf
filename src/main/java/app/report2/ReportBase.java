/*
 * Declares an empty package-private abstract class with no members.
 */
package app.report2;

abstract class ReportBase {

}
