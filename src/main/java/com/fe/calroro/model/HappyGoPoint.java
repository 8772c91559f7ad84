package com.fe.calroro.model;

/**
 * A member's HappyGo points, the date they were read and the page to redeem them.
 */
public class HappyGoPoint extends BaseModel {

    private int points;
    private String dateStr;
    private String redirect;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
