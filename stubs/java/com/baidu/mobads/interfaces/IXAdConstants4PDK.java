// Stand-in for the Baidu ad SDK (not served): constants handed to its ads.
package com.baidu.mobads.interfaces;

public interface IXAdConstants4PDK {
    enum ActivityState {
        RESUME, PAUSE
    }
}
