package com.ralmeno.careinsurance.api;

import c.ah;
import c.ai;
import c.b.b_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private static Retrofit retrofitInstance = null;

    // The instance is created once; later calls return it whatever base URL they pass
    public static Retrofit createRetrofit(String baseUrl) {
        c.b.a_2 logging = new c.b.a_2();
        logging.a(b_2.c);
        ah client = new ai().a(logging).a();

        // Retrofit rejects a base URL that does not end in "/". The relative paths in
        // BaseApiService resolve against it.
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
