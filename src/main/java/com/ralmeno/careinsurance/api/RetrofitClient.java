/*
 * Supplies a Retrofit instance that uses Gson for conversion and an OkHttp client that logs each
 * request and response, bodies included.
 */
package com.ralmeno.careinsurance.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    /**
     * Held statically, so one instance, with the client built on the first call, serves every
     * later caller.
     */
    private static Retrofit retrofitInstance = null;

    // The instance is created once; later calls return it whatever base URL they pass
    public static Retrofit createRetrofit(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();

        if (retrofitInstance == null) {
            retrofitInstance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofitInstance;
    }

}
