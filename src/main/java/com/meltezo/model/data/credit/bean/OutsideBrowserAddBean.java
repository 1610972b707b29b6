/*
 * Response payload of outsideBrowserAdd: the gold added plus usedTimes and totalTimes counters.
 * All are plain ints with no defaults or checks, so a field the response leaves out reads as 0.
 */
package com.meltezo.model.data.credit.bean;

public class OutsideBrowserAddBean {

    private int addGold;
    /**
     * Nothing here keeps usedTimes at or below totalTimes.
     */
    private int totalTimes;
    private int usedTimes;
    private int userId;

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public int getAddGold() {
        return addGold;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
