/*
 * Gson target for a reply whose "list" array holds Brand entries; the list stays null when the key
 * is absent.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandList {

    @SerializedName("list")
    private ArrayList<Brand> list = null;

    public ArrayList<Brand> getList() {
        return list;
    }

    public void setList (ArrayList<Brand> list) {
        this.list = list;
    }

}
