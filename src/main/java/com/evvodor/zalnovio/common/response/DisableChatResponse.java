package com.evvodor.zalnovio.common.response;

/**
 * Adds no fields. Receivers tell this reply apart by its class alone.
 */
public class DisableChatResponse extends ResponseMessage {
}
