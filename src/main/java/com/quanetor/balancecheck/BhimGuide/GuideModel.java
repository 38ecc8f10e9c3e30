/*
 * Holds one guide step: its text, a drawable resource id, and a flag telling the renderer whether
 * to show that image. An id of 0 with the flag false marks a text-only step.
 */
package com.quanetor.balancecheck.BhimGuide;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class GuideModel{

    private String txt;
    private int img;
    private boolean isimg=false;

    public GuideModel() {
    }

    public int getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    public boolean isimg() {
        return isimg;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIsimg(boolean isimg) {
        this.isimg = isimg;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public GuideModel(String txt, int img, boolean isimg) {
        this.txt = txt;
        this.img = img;
        this.isimg = isimg;
    }

}
