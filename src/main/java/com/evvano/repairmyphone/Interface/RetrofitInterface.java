/*
 * Retrofit 1 declaration of the form-encoded POST calls to the shop service. Each method is
 * asynchronous: it returns nothing and delivers the raw Response, or a RetrofitError, to its
 * Callback. Every call sends a "key" field first, then its own fields, under the path given
 * relative to the RestAdapter endpoint.
 */
package com.evvano.repairmyphone.Interface;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RetrofitInterface {

    String url = "http://shop-service.example/service";

    @FormUrlEncoded
    @POST("/signup_login.php")
    void submitPhoneNo(@Field("key") String key,
                       @Field("mobile") String mobile,
                       Callback<Response> callback);

    /**
     * Used by RepairDashboard with key "repair"; the reply carries status, message and a "list"
     * that Gson reads into Shoplist.
     */
    @FormUrlEncoded
    @POST("/give_shop_data.php")
    void shopdata(@Field("key") String key,
                     @Field("city") String city,
                      Callback<Response> callback);

    @FormUrlEncoded
    @POST("/login_check.php")
    void submitOTP(@Field("key") String key,
                       @Field("mobile") String mobile,
                       @Field("otp") String otp,
                       Callback<Response> callback);

    @FormUrlEncoded
    @POST("/brand_list.php")
    void brandList(@Field("key") String key,
                       @Field("service_os") String service_os,
                       Callback<Response> callback);

    @FormUrlEncoded
    @POST("/model_list.php")
    void modelList(@Field("key") String key,
                       @Field("brand_name") String brand_name,
                       Callback<Response> callback);

    /**
     * Sends eight form fields after key, in this order, all as strings.
     */
    @FormUrlEncoded
    @POST("/insert_repair.php")
    void insertRepair(@Field("key") String key,
                      @Field("service_uid") String service_uid,
                      @Field("model_name") String model_name,
                      @Field("brand_name") String brand_name,
                      @Field("service_os") String service_os,
                      @Field("cus_uid") String cus_uid,
                      @Field("cus_name") String cus_name,
                      @Field("cus_mobile") String cus_mobile,
                      @Field("cus_des") String cus_des,
                      Callback<Response> callback);


}
