/*
 * Response payload of luckDrawAdd, carrying the user id and the added gold amount as ints.
 */
package com.meltezo.model.data.credit.bean;

public class LuckDrawAddBean {

    private int userId;
    private int addGold;

    public int getAddGold() {
        return addGold;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
