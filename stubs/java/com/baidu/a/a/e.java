// Stand-in for the Baidu ad SDK (not served): its obfuscated native ad type; a() gives the ad's title.
package com.baidu.a.a;

public interface e {
    String a();
}
