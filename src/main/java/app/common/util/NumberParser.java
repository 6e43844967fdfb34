/*
 * Parses a decimal int, printing the stack trace and returning 0 for null or malformed text.
 */
package app.common.util;

public class NumberParser {

    public static int parseIntSafe(String string) {

        try {
            return Integer.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
