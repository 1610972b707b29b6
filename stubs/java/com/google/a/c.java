// Stand-in for the obfuscated ZXing copy's MultiFormatWriter (com.google.a, not served): hands on to com.google.zxing.
package com.google.a;

import com.google.a.a.b;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.EnumMap;
import java.util.Map;

public class c {
    /** encode(contents, format, width, height, hints) */
    public b a(String contents, a_2 format, int width, int height, Map<b_2, ?> hints) throws e {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        for (Map.Entry<b_2, ?> hint : hints.entrySet()) {
            zxingHints.put(EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
        }
        try {
            return new b(new MultiFormatWriter().encode(contents, BarcodeFormat.valueOf(format.name()), width, height, zxingHints));
        } catch (WriterException x) {
            throw new e(x);
        }
    }
}
