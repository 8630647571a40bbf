/*
 * Declares five enum constants, SAVE, UNSAVE, OVER20, NOTEXIST and BLOCK, whose ordinals follow
 * this order.
 */
package com.evvodor.zalnovio.common.model;

public enum  SaveUserResponse {
    SAVE,
    UNSAVE,
    OVER20,
    NOTEXIST,
    BLOCK

}
