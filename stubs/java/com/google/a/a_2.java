// Stand-in for the obfuscated ZXing copy's BarcodeFormat (com.google.a, not served); see c.
package com.google.a;

public enum a_2 {
    QR_CODE
}
