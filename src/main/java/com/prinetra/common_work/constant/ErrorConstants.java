/*
 * Six error status codes held as strings, each value the digits in its own name, so checks against
 * them need String.equals rather than numeric comparison.
 */
package com.prinetra.common_work.constant;

public class ErrorConstants {
    public static final String STATUS_ERROR_CODE_2106 = "2106";
    public static final String STATUS_ERROR_CODE_2440 = "2440";
    public static final String STATUS_ERROR_CODE_2505 = "2505";
    public static final String STATUS_ERROR_CODE_2441 = "2441";

    public static final String STATUS_ERROR_CODE_2103 = "2103";
    public static final String STATUS_ERROR_CODE_2101 = "2101";
}
