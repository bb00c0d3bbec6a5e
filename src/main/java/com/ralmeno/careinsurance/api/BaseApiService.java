/*
 * Declares the HTTP endpoints the app calls, as Retrofit methods that build a Call for each
 * request. All but two send form-encoded POST bodies whose field names come from the @Field
 * annotations; getGiftVoucherList and getSpinPointList are plain GETs with no parameters. Paths
 * are relative, so Retrofit resolves them against the base URL given to RetrofitClient. A Call
 * does nothing until execute or enqueue is called on it.
 */
package com.ralmeno.careinsurance.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit endpoints. Every call returns Call<ResponseBody>; WalletFragment reads the body as text and
 * parses the JSON itself. All field values are Strings, so callers format numbers such as amount
 * or point before passing them.
 */
public interface BaseApiService {

    /**
     * Sends six form fields; the caller passes version_code as a String, and the parameter names
     * in Java do not affect what is sent.
     */
    @FormUrlEncoded
    @POST("signup/")
    Call<ResponseBody> signupRequest(@Field("mobile_no") String mobile,
                                @Field("username") String name,
                                @Field("password") String password,
                                @Field("referral_code") String referral_code,
                                @Field("imei_no") String imei,
                                @Field("version_code") String version_code);


    /**
     * Same mobile_no and imei_no field names as signupRequest, with no version_code.
     */
    @FormUrlEncoded
    @POST("login/")
    Call<ResponseBody> loginRequest(@Field("mobile_no") String mobile,
                               @Field("password") String password,
                               @Field("imei_no") String imei);

    /**
     * Each of these single-field lookups sends only user_id as a form field.
     */
    @FormUrlEncoded
    @POST("getnetworkinfo/")
    Call<ResponseBody> getNetworkInfo(@Field("user_id") String UserId);

    @FormUrlEncoded
    @POST("getFaq/")
    Call<ResponseBody> getFAQDetails(@Field("user_id") String UserId);

    @FormUrlEncoded
    @POST("getTask/")
    Call<ResponseBody> getTask(@Field("user_id") String UserId);

    @FormUrlEncoded
    @POST("getwalletinfo/")
    Call<ResponseBody> getWalletInfo(@Field("user_id") String UserId);


    /**
     * The Java name differs from the path: this posts to getCharges/.
     */
    @FormUrlEncoded
    @POST("getCharges/")
    Call<ResponseBody> balanceRequest(@Field("user_id") String UserId);

    @FormUrlEncoded
    @POST("getDomesticHistory/")
    Call<ResponseBody> balanceHistory(@Field("user_id") String UserId);


    /**
     * Both this method and balanceTransferRequest post to saveDomesticRequest/; this one sends
     * four fields, the other nine, including account_id, currency and the charge fields.
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> saveDomesticRequest(@Field("user_id") String user_id,
                                      @Field("name") String name,
                                      @Field("point") String point,
                                      @Field("amount") String amount);

    /**
     * The currency_id parameter is sent under the field name "currency".
     */
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> balanceTransferRequest(@Field("user_id") String user_id,
                                         @Field("name") String name,
                                         @Field("account_id") String account_id,
                                         @Field("amount") String amount,
                                         @Field("currency") String currency_id,
                                         @Field("point") String point,
                                         @Field("charge_amount") String charge_amount,
                                         @Field("charge") String charge,
                                         @Field("charge_type") String charge_type);



    /**
     * Sends status strings as given; click_status and wifi_status are not checked on the client.
     */
    @FormUrlEncoded
    @POST("saveClickData/")
    Call<ResponseBody> saveClickData(@Field("user_id") String user_id,
                                @Field("click_status") String click_status,
                                @Field("wifi_status") String wifi_status);

    @FormUrlEncoded
    @POST("getClickConfigs/")
    Call<ResponseBody> getClickConfigs(@Field("user_id") String user_id);

    /**
     * saveImpressionData and saveImpressionData1 share this path; the second adds name and
     * earn_amount.
     */
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(@Field("user_id") String user_id,
                                     @Field("impression_status") String impression_status,
                                     @Field("wifi_status") String wifi_status);

    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData1(@Field("user_id") String user_id,
                                     @Field("impression_status") String impression_status,
                                     @Field("wifi_status") String wifi_status,
                                     @Field("name") String name,
                                      @Field("earn_amount") String earn_amount);


    /**
     * package_name is sent as a form field together with the install and wifi status strings.
     */
    @FormUrlEncoded
    @POST("saveInstallData/")
    Call<ResponseBody> saveInstallData(@Field("user_id") String user_id,
                                  @Field("install_status") String install_status,
                                  @Field("wifi_status") String wifi_status,
                                  @Field("package_name") String package_name);


    /**
     * amount is sent as a String, so the caller chooses its number format, for example "5" or
     * "5.00".
     */
    @FormUrlEncoded
    @POST("saveDailyScratchCard/")
    Call<ResponseBody> saveDailyScratchCard(@Field("user_id") String user_id,
                                       @Field("amount") String amount);

    @FormUrlEncoded
    @POST("saveVideoTaskdata/")
    Call<ResponseBody> saveVideoTaskdata(@Field("user_id") String user_id,
                                @Field("video_status") String video_status,
                                @Field("wifi_status") String wifi_status);

    @FormUrlEncoded
    @POST("shareApp/")
    Call<ResponseBody> shareRequest(@Field("user_id") String user_id);

    /**
     * Sends version_code together with user_id.
     */
    @FormUrlEncoded
    @POST("menu/")
    Call<ResponseBody> menuRequest(@Field("user_id") String user_id,
                              @Field("version_code") String version_code);


    /**
     * Unlike most other paths here, this one has no trailing slash, so the URL built by Retrofit
     * ends without one.
     */
    @FormUrlEncoded
    @POST("getScratchCardList")
    Call<ResponseBody> getScratchCardList(@Field("user_id") String user_id);

    @GET("getGiftVoucherList")
    Call<ResponseBody> getGiftVoucherList();

    @GET("getSpinPointList")
    Call<ResponseBody> getSpinPointList();



}
