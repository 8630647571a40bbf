/*
 * Declares no fields or methods; it is ResponseMessage under its own type.
 */
package com.evvodor.zalnovio.common.response;

public class EndResponse extends ResponseMessage {
}
