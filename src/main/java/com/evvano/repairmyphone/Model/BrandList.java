package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandList {

    @SerializedName("list")
    private ArrayList<Brand> areaChildArrayList = null;

    public ArrayList<Brand> getAreaChildArrayList() {
        return areaChildArrayList;
    }

    public void setAreaChildArrayList (ArrayList<Brand> areaChildArrayList) {
        this.areaChildArrayList = areaChildArrayList;
    }

}
