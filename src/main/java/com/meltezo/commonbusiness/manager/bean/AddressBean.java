/*
 * Plain data holder for one entry: title, link and icon URLs, a type code, selection flags and
 * timestamps.
 */
package com.meltezo.commonbusiness.manager.bean;

public class AddressBean {

    public String title;
    public String url;
    public String iconUrl;
    public int type;
    //是否选中
    public boolean isSelect;
    public boolean canSelect;
    public String date;
    public long timeMillis;



}
