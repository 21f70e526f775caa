/*
 * Holds one brand row that Gson fills from the JSON keys brand_name and b_image, read only through
 * getters.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("brand_name")
    private String brandname;

    @SerializedName("b_image")
    private String brandimage;


    public String getBrandname() {
        return brandname;
    }

    public String getBrandimage() {
        return brandimage;
    }

}
