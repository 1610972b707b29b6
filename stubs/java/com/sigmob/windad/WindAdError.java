// Stand-in for Sigmob (not served): the error a load or play answers with.
package com.sigmob.windad;

public class WindAdError {
    @Override
    public String toString() {
        return "no ad";
    }
}
