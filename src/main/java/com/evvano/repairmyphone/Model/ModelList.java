/*
 * Gson target for a reply whose "list" array holds Model entries; the list stays null when the key
 * is absent.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelList {

    @SerializedName("list")
    private ArrayList<Model> list = null;

    public ArrayList<Model> getList() {
        return list;
    }

    public void setList (ArrayList<Model> list) {
        this.list = list;
    }

}
