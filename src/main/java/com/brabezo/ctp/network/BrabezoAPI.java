/*
 * Retrofit interface for the staff login call, which posts the id and password as form fields with
 * API-key and audience headers and parses the reply into ResLogin.
 */
package com.brabezo.ctp.network;

import com.brabezo.ctp.dto.ResLogin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BrabezoAPI {

    @FormUrlEncoded
    @POST("/Public/Staff/Login")
    Call<ResLogin> login(
        @Header("X-ApiKey") String cdmApiKey,
        @Header("X-Audience") String cdmAudience,
        @Field("login_id") String loginid,
        @Field("login_password") String loginpw
    );
}
