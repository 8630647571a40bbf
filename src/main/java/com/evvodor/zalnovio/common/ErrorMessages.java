/*
 * Maps integer status codes to fixed message texts. The map is filled once in a static block and
 * only read afterwards, and the lookup falls back to the code's own digits.
 */
package com.evvodor.zalnovio.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts for the status codes that the payment gateway returns to the payment-return link.
 */
public abstract class ErrorMessages {

    private static final Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(-1, "اطلاعات ارسال شده ناقص است");
        messages.put(-2, "کد پذیرنده صحیح نیست");
        messages.put(-3, "مبلغ پرداخت مجاز نیست");
        messages.put(-11, "درخواست پرداخت یافت نشد");
        messages.put(-21, "هیچ نوع عملیات مالی برای این تراکنش یافت نشد");
        messages.put(-22, "تراکنش ناموفق است");
        messages.put(-33, "مبلغ تراکنش با مبلغ پرداخت شده مطابقت ندارد");
        messages.put(-54, "درخواست پرداخت بایگانی شده است");
        messages.put(101, "تراکنش قبلا تایید شده است");
    }

    /**
     * The code itself when it has no text.
     */
    public static String getMessage(Integer code) {
        String message = messages.get(code);
        // For example, getMessage(-99) returns "-99", and getMessage(null) returns "null" through
        // String.valueOf(Object).
        return message != null ? message : String.valueOf(code);
    }
}
