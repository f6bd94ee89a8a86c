/*
 * Checks email syntax by matching the whole string against a pattern. Null is rejected, and the
 * last label must be two or more letters.
 */
package com.quavero.util;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class AccountValidatorUtil {
    private static final String REGEX_EMAIL = "^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }
}
