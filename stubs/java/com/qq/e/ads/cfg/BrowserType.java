// Stand-in for Tencent GDT (not served): where an ad's landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
