package com.brabezo.ctp.common;

import android.app.Application;

import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemBranch;
import com.brabezo.ctp.item.ItemLibraryData;

import org.opencv.core.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Holds the session state that the screens share: the signed-in staff member,
 * the current branch, test and scan mode, the OMR sheet geometry of the running scan, and the
 * last library reply.
 */
public class App extends Application {

    private static App instance;

    public static UserInfo userInfo = new UserInfo();

    public static ItemBranch curBranchItem;
    public static String curTestType = Const.TEST_TYPE_ADMISSION;
    public static int curScanMode = Const.SCAN_MODE_SINGLE;
    public static ItemAdmission curAdmission = new ItemAdmission();
    public static ItemAchievement curAchievement = new ItemAchievement();
    public static List<ItemAdmission> curAllAdmission = new ArrayList<>();
    public static List<ItemAchievement> curAllAchievement = new ArrayList<>();

    public static String lastServerTime = "";
    public static ItemLibraryData curLibraryData;

    // OMR sheet geometry, set by ScanActivity and BridgeOpenCv
    public static double circleDiameter;
    public static int startX, startY, width, height, roiBlock;
    public static Point leftTop, rightTop, leftBottom, rightBottom;
    public static boolean isUpsideDown;
    public static int cameraPictureWidth, cameraPictureHeight;
    public static int numChoices;
    public static int numListeningQuestion, numReadingQuestion;
    public static String[] CHOICES = {"1", "2", "3", "4"};
    public static String[] ALPHABET_CHOICES = {"A", "B", "C", "D"};
    public static List<List<Point>> curBubblePoints = new ArrayList<>();
    public static List<Point> bubbles = new ArrayList<>();
    public static List<Double> radius = new ArrayList<>();
    public static List<Double> xList = new ArrayList<>();
    public static List<Double> yList = new ArrayList<>();
    public static int numMarked;
    public static List<Object> rectanglesList = new ArrayList<>();

    public static boolean logging = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Const.COUNTRY getCountry() {
        return Config.getInstance(instance).getCountry();
    }

    /**
     * The Azure Storage connection string of the chosen country; the system property
     * ctp.azure.connection points it elsewhere, such as an emulator on this machine.
     */
    public static String getAzureConnection() {
        return System.getProperty("ctp.azure.connection", Const.AZURE_CONNECTION_LIST[getCountry().ordinal()]);
    }

    /**
     * The signed-in staff member: id and name from the token, photo and branches from GetUserInfo.
     */
    public static class UserInfo {
        private int staffId;
        private String staffName;
        private String profileImageURL;
        private List<ItemBranch> brch_info;

        public int getStaffId() {
            return staffId;
        }

        public void setStaffId(int staffId) {
            this.staffId = staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        public List<ItemBranch> getBrch_info() {
            return brch_info;
        }

        public void setBrch_info(List<ItemBranch> brch_info) {
            this.brch_info = brch_info;
        }
    }
}
