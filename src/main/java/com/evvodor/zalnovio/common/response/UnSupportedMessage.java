/*
 * Fieldless reply that getMessage builds for the "unSupport" tag.
 */
package com.evvodor.zalnovio.common.response;

public class UnSupportedMessage extends ResponseMessage {
}
