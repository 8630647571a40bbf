/*
 * Fieldless reply that getMessage builds for the "timeOutFindPlayer" tag.
 */
package com.evvodor.zalnovio.common.response;

public class TimeOutFindPlayerResponse extends ResponseMessage {
}
