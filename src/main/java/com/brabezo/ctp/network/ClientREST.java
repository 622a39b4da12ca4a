package com.brabezo.ctp.network;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Const;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the REST server of the chosen country; the system property ctp.rest.server
 * points it elsewhere, such as a server on this machine.
 */
public class ClientREST {

    public static Retrofit getClient() {
        String[] servers = Const.CURRENT_SERVER == Const.REAL_SERVER ? Const.REAL_REST_SERVER_LIST : Const.DEV_REST_SERVER_LIST;
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("ctp.rest.server", servers[App.getCountry().ordinal()]))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
