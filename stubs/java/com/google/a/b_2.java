// Stand-in for the obfuscated ZXing copy's EncodeHintType (com.google.a, not served); see c.
package com.google.a;

public enum b_2 {
    MARGIN
}
