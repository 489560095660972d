/*
 * Validates phone-number input with a single precompiled pattern.
 */
package urun.focus.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerificationUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 是否为大陆手机号:以 1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        // Null is rejected without matching; a 10-digit number or one prefixed with "+86" fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
