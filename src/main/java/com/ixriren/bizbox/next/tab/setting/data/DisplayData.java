/*
 * Holds one selectable display option: a MAIN_DISPLAY value paired with a display name, a message
 * and an image resource id, plus a checked flag. The constructor sets every field except the
 * checked flag, which starts false and changes only through setChecked.
 */
package com.ixriren.bizbox.next.tab.setting.data;

public class DisplayData {
    private MAIN_DISPLAY mainDisplay;
    private String name;
    private String message;
    private int imageRes;
    private boolean isCheck;

    public DisplayData(MAIN_DISPLAY mainDisplay, String name, String message, int imageRes) {
        this.mainDisplay = mainDisplay;
        this.name = name;
        this.message = message;
        this.imageRes = imageRes;
    }

    public MAIN_DISPLAY getMainDisplay() {
        return mainDisplay;
    }

    public void setMainDisplay(MAIN_DISPLAY mainDisplay) {
        this.mainDisplay = mainDisplay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * imageRes is a plain int and nothing here checks that it refers to an existing resource.
     */
    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setChecked(boolean check) {
        isCheck = check;
    }

    public boolean isChecked() {
        return isCheck;
    }
}
