/*
 * Holds one public readNum count, read and written directly.
 */
package com.meltezo.model.data.ad.bean;

public class DDZReadNumBean {
    public int readNum;
}
