/*
 * Gson target for the shop reply; RepairDashboard binds its "list" of City entries, null when
 * absent.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Shoplist {

    @SerializedName("list")
    private ArrayList<City> list = null;

    public ArrayList<City> getList() {
        return list;
    }

    public void setList (ArrayList<City> list) {
        this.list = list;
    }

}
