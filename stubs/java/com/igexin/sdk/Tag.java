// Stand-in for Getui push (com.igexin.sdk, not served): a push tag.
package com.igexin.sdk;

public class Tag {
    private String mName;

    public void setName(String name) {
        mName = name;
    }
}
