/*
 * Holds one repair shop as Gson reads it from JSON: the keys shop_name, name, address, mobile and
 * city fill same-named fields, which only the getters expose and nothing here changes.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("shop_name")
    private String shop_name;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("city")
    private String city;


    public String getShop_name() {
        return shop_name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

}
