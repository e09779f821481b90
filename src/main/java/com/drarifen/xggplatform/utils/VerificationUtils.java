package com.drarifen.xggplatform.utils;

import java.util.regex.Pattern;

/**
 * Checks and fixes of text the user or the server gives.
 */
public class VerificationUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 手机号：11 digits starting with 1, nothing else (no spaces or country code).
     */
    public static boolean isMobileNum(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /**
     * An address without a scheme gets "http://" in front; one with http or https, or null, is
     * returned as it is.
     */
    public static String getHttpUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
