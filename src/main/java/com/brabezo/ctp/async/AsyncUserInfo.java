/*
 * Fetches the signed-in staff member's profile from the REST API in the background and copies it
 * into App.userInfo and the stored server time. The staff id and name come from Config, not from
 * the response, while the profile image URL and branch info come from the response data. As in the
 * other REST tasks, errors are reported through onAsyncHttpFailed from doInBackground and then
 * through onAsyncRunningEnd(false) from onPostExecute.
 */
package com.brabezo.ctp.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResUserInfo;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

public class AsyncUserInfo extends AsyncTask<Void, Void, Boolean> {

    private AsyncListener asyncListener;

    private DBHelper dbHelper;
    private Context context;

    public AsyncUserInfo(Context context, AsyncListener asyncListener){

        this.context = context;

        this.asyncListener = asyncListener;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        Log.i("SB", "> AsyncUserInfo onPreExecute");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i("SB", "> AsyncUserInfo doInBackground");

        // Starts true and becomes false on every failure path below, so only a successful response
        // with an OK result leaves it true.
        Boolean result = true;

        long now = System.currentTimeMillis();
        Date mDate = new Date(now);

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String stamp = simpleDate.format(mDate);

        try{
            BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);

            // stf_id is concatenated without quotes, so it is sent as a JSON number when the
            // stored staff id is numeric text.
            String reqUserInfo = "{\"stamp\":\""+stamp+"\", \"stf_id\":" + Config.getInstance(context).getStaffId() + "}";

            JsonObject reqUserInfoJSON = new JsonParser().parse(reqUserInfo).getAsJsonObject();

            Log.d("SB", "reqUserInfo : " + reqUserInfo);

            Response<ResUserInfo> apiResponse = brabezoREST.getUserInfo(Config.getInstance(context).getLastToken(), Const.JWT_X_AUDIENCE, reqUserInfoJSON).execute();
            Log.i("SB", "> apiResponse :" +apiResponse);

            if (apiResponse.isSuccessful()) {
                Log.i("SB", "> apiResponse :" +apiResponse.body() + "#" + apiResponse.body().result);

                // 요청 성공
                if(apiResponse.body().result.toUpperCase().equals(Const.RESULT_OK)) {
                    ResUserInfo resUserInfo = apiResponse.body();
                    // Server time is saved first; a null data object would throw here and skip
                    // every update below.
                    Config.getInstance(context).setLastServerTime(resUserInfo.data.getServerTime());

                    // The staff id is parsed from Config with parseInt, so a non-numeric stored id
                    // throws, the task reports failure, and the fields after it are left
                    // unchanged.
                    App.userInfo.setStaffId(Integer.parseInt(Config.getInstance(context).getStaffId()));
                    App.userInfo.setStaffName(Config.getInstance(context).getStaffName());
                    App.userInfo.setProfileImageURL(resUserInfo.data.getProfileImageURL());
                    App.userInfo.setBrch_info(resUserInfo.data.getBranchInfo());

                } else { // 요청 실패
                    result = false;
                    if (asyncListener != null) {
                        asyncListener.onAsyncHttpFailed(apiResponse.body().msg);
                    }
                }

            } else {
                result = false;
                // 서버 오류
                if(asyncListener != null){
                    asyncListener.onAsyncHttpFailed("Server response failed");
                }
            }

        }catch (Exception e){
            result = false;
            if(asyncListener != null){
                asyncListener.onAsyncHttpFailed(e.getMessage());
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean aResult) {
        super.onPostExecute(aResult);
        if(asyncListener != null){
            asyncListener.onAsyncRunningEnd(aResult);
        }
    }
}
