/*
 * Requests library information from the REST API in the background using the stored token and
 * reports whether the call succeeded. Only the result and msg fields of the response body are
 * read; its data is not stored here. A failure reaches the listener twice: first a message through
 * onAsyncHttpFailed from doInBackground, then onAsyncRunningEnd(false) from onPostExecute.
 */
package com.brabezo.ctp.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.dto.ResGetLibrary;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

public class AsyncLibraryInfo extends AsyncTask<Void, Void, Boolean> {

    private AsyncListener asyncListener;

    private Context context;

    public AsyncLibraryInfo(Context context, AsyncListener asyncListener){

        this.context = context;
        this.asyncListener = asyncListener;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        Log.i("sdj", "> AsyncLibraryInfo onPreExecute");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i("sdj", "> AsyncLibraryInfo doInBackground");

        Boolean result = true;

        long now = System.currentTimeMillis();
        Date mDate = new Date(now);

        // The stamp is the current device time formatted as year-month-day hours:minutes:seconds
        // on a 24-hour clock, in the default time zone.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String stamp = simpleDate.format(mDate);
        try{
            BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);

            // The body is built as text and parsed into a JsonObject for the Retrofit call;
            // search_date is sent as an empty string.
            String reqLibraryInfo = "{\"stamp\":\""+stamp+"\", \"search_date\":\"\"}";

            JsonObject reqLibraryInfoJSON = new JsonParser().parse(reqLibraryInfo).getAsJsonObject();

            Log.d("sdj", "reqLibraryInfo : " + reqLibraryInfo);

            Response<ResGetLibrary> apiResponse = brabezoREST.getLibrary(Config.getInstance(context).getLastToken(), Const.JWT_X_AUDIENCE, reqLibraryInfoJSON).execute();
            Log.i("sdj", "> apiResponse :" +apiResponse);

            if (apiResponse.isSuccessful()) {
                Log.i("sdj", "> apiResponse :" +apiResponse.body() + "#" + apiResponse.body().result);

                // 요청 성공
                if(apiResponse.body().result.toUpperCase().equals(Const.RESULT_OK)) {
                    Log.e("sdj", "> apiResponse.body().result : Const.RESULT_OK");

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
            // Network errors, a missing body and parse errors all land here, with the exception
            // message as the failure text.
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
