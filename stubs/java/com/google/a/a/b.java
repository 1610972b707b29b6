// Stand-in for the obfuscated ZXing copy's BitMatrix (com.google.a, not served): wraps com.google.zxing's.
package com.google.a.a;

import com.google.zxing.common.BitMatrix;

public final class b {
    public final int width;
    public final int height;
    private final BitMatrix mMatrix;

    public b(BitMatrix matrix) {
        mMatrix = matrix;
        width = matrix.getWidth();
        height = matrix.getHeight();
    }

    /** get(x, y) */
    public boolean b(int x, int y) {
        return mMatrix.get(x, y);
    }
}
