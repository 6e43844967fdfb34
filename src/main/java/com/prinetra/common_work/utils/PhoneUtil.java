/*
 * Checks that a string is an 11-digit number starting with 1, with a second digit from 3 to 9 and
 * nine more digits.
 */
package com.prinetra.common_work.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    public static boolean isPhone(String phone) {

        if (phone.length() != 11) {
            return false;
        } else {
            String regex = "^1[3456789][0-9]{9}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        }
    }
}
