/*
 * Declares the Retrofit calls to the server. Each one POSTs a JsonObject body and returns an
 * unexecuted Call typed with its own response class. Every method except getBlockInfo also sends
 * the X-Auth and X-Audience headers, while the login in BrabezoAPI uses X-ApiKey instead. Every
 * path starts with a slash, so Retrofit resolves it against the host root of the base URL and
 * drops any base path.
 */
package com.brabezo.ctp.network;

import com.brabezo.ctp.dto.ResAchievementClass;
import com.brabezo.ctp.dto.ResAdmissionSchedule;
import com.brabezo.ctp.dto.ResBlockInfo;
import com.brabezo.ctp.dto.ResDeleteLibrary;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.dto.ResGetClass;
import com.brabezo.ctp.dto.ResGetClassGroup;
import com.brabezo.ctp.dto.ResGetCommonCode;
import com.brabezo.ctp.dto.ResGetLibrary;
import com.brabezo.ctp.dto.ResGetSearchOptions;
import com.brabezo.ctp.dto.ResGetSticker;
import com.brabezo.ctp.dto.ResResetOMR;
import com.brabezo.ctp.dto.ResSaveClassGroup;
import com.brabezo.ctp.dto.ResSaveClassGroupFile;
import com.brabezo.ctp.dto.ResSaveClassGroupImages;
import com.brabezo.ctp.dto.ResSaveOMR;
import com.brabezo.ctp.dto.ResUserInfo;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API REST 정의 Class
 *
 */
public interface BrabezoREST {

    // region [ > 공통기본 함수 ]

    @POST("/Common/App/BlockInfo")
    Call<ResBlockInfo> getBlockInfo(
        @Body JsonObject jo
    );

    // endregion

    // region [ > OMR 함수 ]

    @POST("/OMR/Staff/GetUserInfo")
    Call<ResUserInfo> getUserInfo(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * Nothing is sent until the caller executes or enqueues the returned Call.
     */
    @POST("/OMR/Staff/GetExaminee")
    Call<ResExaminee> getExaminee(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * The method name says AchievementInfo, but the path and response type say AchievementClass,
     * so search by the path when tracing this call on the server.
     */
    @POST("/OMR/Staff/GetAchievementClass")
    Call<ResAchievementClass> getAchievementInfo(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * Named getAdmissionInfo, but it posts to GetAdmissionSchedule and returns
     * ResAdmissionSchedule.
     */
    @POST("/OMR/Staff/GetAdmissionSchedule")
    Call<ResAdmissionSchedule> getAdmissionInfo(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * resetOMR and saveOMR share the same headers and body type; only the path and the response
     * class tell them apart.
     */
    @POST("/OMR/Staff/ResetOMR")
    Call<ResResetOMR> resetOMR(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    @POST("/OMR/Staff/SaveOMR")
    Call<ResSaveOMR> saveOMR(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    // endregion

    // region [ > CTP 공용 함수 ]

    @POST("/CTP/staff/GetCommonCode")
    Call<ResGetCommonCode> getCommonCode(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * The CTP paths use lower-case "staff" while the OMR paths use "Staff". Retrofit sends each
     * path exactly as written, so keep each spelling unchanged.
     */
    @POST("/CTP/staff/GetSearchOptions")
    Call<ResGetSearchOptions> getSearchOptions(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    // endregion

    // region [ > CTP class ]

    @POST("/CTP/staff/GetClass")
    Call<ResGetClass> getClass(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    @POST("/CTP/staff/GetSticker")
    Call<ResGetSticker> getSticker(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    // endregion

    // region [ > CTP classGroup ]

    @POST("/CTP/staff/GetClassGroup")
    Call<ResGetClassGroup> getClassGroup(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * saveClassGroup, saveClassGroupImages and saveClassGroupFile are three separate endpoints,
     * each with its own response type.
     */
    @POST("/CTP/staff/SaveClassGroup")
    Call<ResSaveClassGroup> saveClassGroup(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * The request is only the JSON body; no multipart file part is attached.
     */
    @POST("/CTP/staff/SaveClassGroupImages")
    Call<ResSaveClassGroupImages> saveClassGroupImages(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    @POST("/CTP/staff/SaveClassGroupFile")
    Call<ResSaveClassGroupFile> saveClassGroupFile(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    // endregion

    // region [ > CTP library ]

    @POST("/CTP/staff/GetLibrary")
    Call<ResGetLibrary> getLibrary(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    /**
     * The response body is parsed into ResDeleteLibrary by whatever converter the Retrofit
     * instance was built with.
     */
    @POST("/CTP/staff/DeleteLibrary")
    Call<ResDeleteLibrary> deleteLibrary(
        @Header("X-Auth") String cdmAuth,
        @Header("X-Audience") String cdmAudience,
        @Body JsonObject jo
    );

    // endregion
}
