/*
 * One phone model as Gson reads it from a reply: the JSON keys m_image, model_name and service_uid
 * fill the matching fields, and a key the reply lacks leaves its field null.
 */
package com.evvano.repairmyphone.Model;

import com.google.gson.annotations.SerializedName;

public class Model {

    @SerializedName("m_image")
    private String m_image;

    @SerializedName("model_name")
    private String model_name;

    @SerializedName("service_uid")
    private String service_uid;


    public String getM_image() {
        return m_image;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getService_uid() {
        return service_uid;
    }

    public void setM_image(String m_image) {
        this.m_image = m_image;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

}
