/*
 * Parses a decimal int and returns 0 for null or text that can't be parsed.
 */
package ui.util;

public class NumberParser {

    public static int parseInt(String intStr){
        int result = 0;
        try {
            result = Integer.parseInt(intStr);
        }catch (NumberFormatException e){
            // 无法解析时返回0
        }
        return result;
    }
}
