/*
 * Holds app-wide constants: the COUNTRY enum with two-letter codes, brand and category names, test
 * type and scan mode values, and the server and storage settings. CURRENT_SERVER picks between the
 * development and real server sets.
 */
package com.brabezo.ctp.core;

public class Const {

    /**
     * Config stores these by ordinal, so new values must be appended at the end to keep saved
     * choices valid.
     */
    public enum COUNTRY{
        KOREA, JAPAN, VIETNAM, CHINA;
        private String code;

        static {
            // The codes are assigned in a static block, which runs after all four constants exist.
            KOREA.code = "KR";
            JAPAN.code = "JP";
            VIETNAM.code = "VN";
            CHINA.code = "CN";
        }

        public String getCode() {
            return code;
        }
    }

    public static String BRAND_APRIL = "april";
    public static String BRAND_I_GARTEN = "i-garten";

    public static String CATEGORY_TYPE_APRIL = "ActingType";
    public static String CATEGORY_TYPE_I_GARTEN = "my_output_igt";

    public static String JWT_X_AUDIENCE = "smartmanager";

    public static String JWT_X_API_KEY = "YOUR_API_KEY";

    /**
     * MainActivity stores one of these in App.curTestType before opening the matching list screen.
     */
    public final static String TEST_TYPE_ADMISSION = "admission";
    public final static String TEST_TYPE_ACHIEVEMENT = "achievement";

    public final static String SEPARATOR_ANSWER = ";";

    public final static String RESULT_OK = "OK";

    public static int SCAN_MODE_ALL = 200;
    public static int SCAN_MODE_SINGLE = 201;

    /**
     * Each server list, and the storage connection list below, holds four entries.
     */
    public static final String[] DEV_API_SERVER_LIST = { "https://apis.dev-a.example", "https://apis.dev-b.example",
            "https://apis.dev-c.example","" };

    public static final String[] REAL_API_SERVER_LIST = { "https://apis.site-a.example", "https://apis.site-b.example",
            "https://apis.site-c.example:6443", "" };

    public static final String[] DEV_REST_SERVER_LIST = { "https://rest.dev-a.example", "https://rest.dev-b.example",
            "https://rest.dev-c.example","" };

    public static final String[] REAL_REST_SERVER_LIST = { "https://rest.site-a.example:44370",
            "https://rest.site-b.example", "https://rest.site-c.example:6443", "" };


    public static final String[] AZURE_CONNECTION_LIST = { "DefaultEndpointsProtocol=https;AccountName=exampleaccounta;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.windows.net",

                                                            "DefaultEndpointsProtocol=https;AccountName=exampleaccountb;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.windows.net",

                                                            "DefaultEndpointsProtocol=https;AccountName=exampleaccountc;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.windows.net","" };

    public final static String CURRENT_AZURE_CONFIG = "https://storage-a.example/app/smart_manager/update.json";

    /**
     * CURRENT_SERVER is a compile-time constant set to REAL_SERVER (1), so changing it needs a
     * rebuild.
     */
    public static final int DEV_SERVER = 0;
    public static final int REAL_SERVER = 1;
    public final static int CURRENT_SERVER = REAL_SERVER;
}
