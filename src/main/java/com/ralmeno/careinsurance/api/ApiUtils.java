/*
 * Static helpers. getApiService builds a new Retrofit client and service on every call, and
 * showLoading shows a short toast.
 */
package com.ralmeno.careinsurance.api;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's API factory and its loading message. The server's base URL is a setting: the system
 * property "careinsurance.baseUrl", by default the server stand-in on localhost.
 */
public final class ApiUtils {
    public static BaseApiService getApiService() {
        // The property is read on every call, so a changed value takes effect for the next service
        // built.
        String baseUrl = System.getProperty("careinsurance.baseUrl", "http://localhost:8080/");
        return RetrofitClient.createRetrofit(baseUrl).create(BaseApiService.class);
    }

    /** Shows the loading message. */
    public static Toast showLoading(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        // The toast is returned so that a caller can cancel it before it times out.
        return toast;
    }
}
