/*
 * Declares an empty class with no members or behavior.
 */
package com.meltezo.commonbusiness.utils;

public class TTNetStateUtil {
}
