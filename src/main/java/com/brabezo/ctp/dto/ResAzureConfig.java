/*
 * Holds app configuration read by Gson: app_info carries a version and a type string for each of
 * two platforms, aos and ios. Unlike the other responses, it does not extend CommonResponse and
 * uses no Expose annotations, so it has no status fields. Each getter returns null for any key
 * missing from the JSON.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.SerializedName;

public class ResAzureConfig {

    public class AppInfo {
        @SerializedName("aos_ver")
        String aosVersion;

        @SerializedName("aos_type")
        String aosType;

        @SerializedName("ios_ver")
        String iosVersion;

        @SerializedName("ios_type")
        String iosType;

        public String getAosVersion() {
            return aosVersion;
        }

        public void setAosVersion(String aosVersion) {
            this.aosVersion = aosVersion;
        }

        public String getAosType() {
            return aosType;
        }

        public void setAosType(String aosType) {
            this.aosType = aosType;
        }

        public String getIosVersion() {
            return iosVersion;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public String getIosType() {
            return iosType;
        }

        public void setIosType(String iosType) {
            this.iosType = iosType;
        }
    }

    /**
     * Null when the JSON has no app_info object, so check getAppInfo before reading versions.
     */
    @SerializedName("app_info")
    AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
