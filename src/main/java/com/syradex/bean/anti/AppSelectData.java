package com.syradex.bean.anti;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An installed app in the pick list: a WhiteAppInfoData with its icon, its initial letter for the
 * grouped list and whether it is picked. viewAppType 1 marks the first app of a letter group.
 */
public class AppSelectData extends WhiteAppInfoData implements MultiItemEntity {
    private static final long serialVersionUID = 1L;

    private transient Drawable icon;
    private String letter;
    private boolean isChecked;
    private int viewAppType;

    public AppSelectData() {
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getViewAppType() {
        return viewAppType;
    }

    public void setViewAppType(int viewAppType) {
        this.viewAppType = viewAppType;
    }

    @Override
    public int getItemType() {
        return viewAppType;
    }
}
