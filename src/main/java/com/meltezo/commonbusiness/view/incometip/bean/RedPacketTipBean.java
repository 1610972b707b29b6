/*
 * Holds the display state of one red-packet reward row: its type constant, texts, icon URI,
 * progress counts, status and whether its description is expanded.
 */
package com.meltezo.commonbusiness.view.incometip.bean;

public class RedPacketTipBean {

    public static final int TYPE_NEWS = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_READ = 3;

    public static final int STATUS_BEING = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_DONE = 2;

    public int type;
    public String title;
    public String iconUri;
    public String coinText;
    public boolean isExpand;
    public int receiveNum;  //接受的次数
    public int totalNum; //最多有几次
    public int status;
    public String desc;
    public String clockText;
}
