/*
 * One plan as plain fields with no constructor, so each is built empty and filled through setters;
 * every string starts null and the numbers and flag start at 0 or false. It is Serializable and
 * isSelected is not transient, so a serialized copy keeps the picked state.
 */
package com.syradex.bean.wxPay;

import java.io.Serializable;

/**
 * One membership plan of the price list.
 */
public class PriceLevelData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String price_id;
    private String price_title;
    /** In fen. */
    private int price;
    private String price_desc;
    /** 1: the description is struck through. */
    private int price_desc_type;
    /** Screen state: the plan the user picked. */
    private boolean isSelected;
    /** The plan's promotion label; empty for none. */
    private String promo_name;

    /**
     * Returns null, not an empty string, while the field was never set.
     */
    public String getPromo_name() {
        return promo_name;
    }

    public void setPromo_name(String promo_name) {
        this.promo_name = promo_name;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getPrice_title() {
        return price_title;
    }

    public void setPrice_title(String price_title) {
        this.price_title = price_title;
    }

    /**
     * A count of fen, e.g. 1990 is 19.90 yuan.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public int getPrice_desc_type() {
        return price_desc_type;
    }

    public void setPrice_desc_type(int price_desc_type) {
        this.price_desc_type = price_desc_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Touches this plan only; nothing here clears the flag on other plans.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
