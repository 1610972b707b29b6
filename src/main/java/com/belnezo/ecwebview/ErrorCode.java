/*
 * Integer failure codes for token and composite errors.
 */
package com.belnezo.ecwebview;

public class ErrorCode {
    public static final int TOKEN_FAIL = 1;
    public static final int COMPOSITE_FAIL = 2;
}
