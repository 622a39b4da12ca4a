/*
 * Checks the camera, audio and storage permissions and asks for any that are missing. Once all are
 * granted it opens LoginActivity and closes the splash, so Back does not return to it. A denial
 * shows a dialog: retry runs the same request and result cycle again, and the other choice
 * finishes the activity. The order of the PERMISSIONS array matters because the result handler
 * reads the grant results by fixed index.
 */
package com.brabezo.ctp.ctp.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.LoginActivity;

/**
 * Splash screen. On API 23+ it requests the four runtime permissions, then moves on to login.
 */
public class SplashActivity extends AppCompatActivity {

    private Context m_Context;

    /**
     * Links each requestPermissions call to its branch in onRequestPermissionsResult; the first
     * request and the retry from the dialog both use this code.
     */
    static final int PERMISSIONS_REQUEST_CODE = 1000;

    /**
     * This order sets the grantResults indices: 0 camera, 1 write storage, 2 record audio, 3 read
     * storage.
     */
    String[] PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_Context = this;

        setContentView(R.layout.activity_splash);

        // Below API 23 the permissions are granted at install, so the app goes straight to login.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Whether granted already or in the dialog, the app goes to login.
            if(!hasPermissions(PERMISSIONS)){ //퍼미션 체크
                requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE); //퍼미션 요청
            }else {
                //로그인 화면 (화면 전환)
                goToLogin();
            }
        } else {
            goToLogin();
        }
    }

    //권한 체크 하는 코드
    private boolean hasPermissions(String[] permissions) {

        int result;

        // Returns false at the first denied permission, so a single missing permission causes the
        // whole array to be requested; an empty array would return true.
        for (String perms : permissions) {

            result = ContextCompat.checkSelfPermission(this, perms);

            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    //권한 요청 결과 처리
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { //퍼미션 요청후 동작하는 곳

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PERMISSIONS_REQUEST_CODE: {
                // If grantResults is empty, neither login nor the dialog is shown and the splash
                // stays on screen.
                if (grantResults.length > 0) {

                    boolean permissionGrantedCam = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionGrantedWrite = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionGrantedRecord = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionGrantedRead = grantResults[3] == PackageManager.PERMISSION_GRANTED;

                    // Login happens only when all four are granted; for example, camera granted
                    // but audio denied shows the retry dialog instead.
                    if (permissionGrantedCam && permissionGrantedWrite && permissionGrantedRecord && permissionGrantedRead) {     //요청한 퍼미션이 모두 허용되면
                        goToLogin();
                    } else {
                        showDialogForPermission(getString(R.string.permission_denied));
                    }
                }
                break;
            }
        }
    }

    private void showDialogForPermission(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission));
        builder.setMessage(msg);
        // Not cancelable, so the user must choose to retry or exit rather than dismiss the dialog
        // and stay stuck on the splash.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Retry requests the whole array again, and the answer returns through
                // onRequestPermissionsResult with the same request code.
                requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.create().show();
    }

    private void goToLogin(){

        Intent intent = new Intent(m_Context, LoginActivity.class);
        startActivity(intent);

        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        finish();
    }
}
