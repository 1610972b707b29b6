// Stand-in for the obfuscated ZXing copy's WriterException (com.google.a, not served).
package com.google.a;

public class e extends Exception {
    public e(Throwable cause) {
        super(cause);
    }
}
