/*
 * Logs in with an id and password through the API client in the background, stores the returned
 * JWT in Config and fills App.userInfo from its claims. The request sends the API key and audience
 * constants along with the credentials. The Boolean result tells onPostExecute what to pass to
 * onAsyncRunningEnd, while error messages go out earlier through onAsyncHttpFailed, so a failure
 * produces two callbacks.
 */
package com.brabezo.ctp.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResLogin;
import com.brabezo.ctp.network.BrabezoAPI;
import com.brabezo.ctp.network.ClientAPI;

import retrofit2.Response;

public class AsyncLogin extends AsyncTask<Void, Void, Boolean> {

    private AsyncListener asyncListener;

    private DBHelper dbHelper;

    private String loginId;
    private String loginPassword;

    private Context context;

    public AsyncLogin(Context context, String loginId, String loginPassword, AsyncListener asyncListener) {

        this.context = context;
        this.loginId = loginId;
        this.loginPassword = loginPassword;
        this.asyncListener = asyncListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("SB", "> AsyncLogin onPreExecute");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i("SB", "> AsyncLogin doInBackground");

        Boolean result = false;

        try {

            BrabezoAPI brabezoAPI = ClientAPI.getClient().create(BrabezoAPI.class);

            Response<ResLogin> apiResponse = brabezoAPI.login(Const.JWT_X_API_KEY, Const.JWT_X_AUDIENCE, loginId, loginPassword).execute();
            Log.i("SB", "> apiResponse :" + apiResponse);

            if (apiResponse.isSuccessful()) {
                // Set true as soon as the HTTP status succeeds, then overwritten to false below if
                // the body's result is not OK.
                result = true;

                Log.i("SB", "> apiResponse :" + apiResponse.body() + "#" + apiResponse.body().data);
                // 요청 성공
                if (apiResponse.body().result.toUpperCase().equals(Const.RESULT_OK)) {

                    String jwtToken= apiResponse.body().data;
                    // The token is saved before its claims are read, so it stays stored even if
                    // claim parsing below throws and the login is reported as failed.
                    Config.getInstance(context).setLastToken(jwtToken);

                    Log.i("SB", "> jwtToken received");

                    JWT jwt = new JWT(jwtToken);

                    Claim member_name = jwt.getClaim("member_name");
                    Claim member_id = jwt.getClaim("member_id");
                    // member_id must be a numeric string; a non-numeric claim throws here and is
                    // caught below as a failed login.
                    App.userInfo.setStaffId(Integer.parseInt(member_id.asString()));
                    App.userInfo.setStaffName(member_name.asString());
                    Log.i("SB", "> Member member_id :" + member_id.asString());

                    result = true;
                } else { // 요청 실패
                    result = false;
                    if (asyncListener != null) {
                        asyncListener.onAsyncHttpFailed(apiResponse.body().msg);
                    }
                }
            } else {
                result = false;

                // 서버 오류
                if (asyncListener != null) {
                    asyncListener.onAsyncHttpFailed("Login Server response failed");
                }
            }

        } catch (Exception e) {
            // Network errors, a null body and token decoding errors are all caught here, with the
            // exception message as the failure text.
            result = false;
            if (asyncListener != null) {
                asyncListener.onAsyncHttpFailed(e.getMessage());
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aResult) {
        super.onPostExecute(aResult);
        if (asyncListener != null) {
            asyncListener.onAsyncRunningEnd(aResult);
        }
    }
}
