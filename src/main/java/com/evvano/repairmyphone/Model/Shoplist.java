package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Shoplist {

    @SerializedName("list")
    private ArrayList<City> areaChildArrayList = null;

    public ArrayList<City> getAreaChildArrayList() {
        return areaChildArrayList;
    }

    public void setAreaChildArrayList (ArrayList<City> areaChildArrayList) {
        this.areaChildArrayList = areaChildArrayList;
    }

}
