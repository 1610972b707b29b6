/*
 * Clamps an int or float into the inclusive range low to high, returning low when below it and
 * high when above.
 */
package com.meltezo.chbrowser.feed.behavior;

class MathUtils {

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
