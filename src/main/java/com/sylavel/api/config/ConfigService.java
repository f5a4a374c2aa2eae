package com.sylavel.api.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the remote config file as text: {fetchKey}/{fileName}.json on the config host.
 */
interface ConfigService {

    /**
     * Retrofit URL-encodes both path values, so a '/' in either becomes %2F.
     */
    @GET("{fetchKey}/{fileName}.json")
    Call<String> fetchConfig(@Path("fetchKey") String fetchKey, @Path("fileName") String fileName);
}
