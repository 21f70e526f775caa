package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelList {

    @SerializedName("list")
    private ArrayList<Model> areaChildArrayList = null;

    public ArrayList<Model> getAreaChildArrayList() {
        return areaChildArrayList;
    }

    public void setAreaChildArrayList (ArrayList<Model> areaChildArrayList) {
        this.areaChildArrayList = areaChildArrayList;
    }

}
