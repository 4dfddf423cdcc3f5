/*
 * Retrofit API fetching a RemoteConfig; encoded = true sends the given path unescaped.
 */
package com.lannero.nightshift.rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import com.lannero.nightshift.d.RemoteConfig;

public interface RestService {
    @GET("{url}")
    Call<RemoteConfig> getConfig(@Path(value = "url", encoded = true) String url);
}
