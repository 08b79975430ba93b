/*
 * Builds one Retrofit for the whole process on first use, with double-checked locking on a
 * volatile field so every caller gets the same instance. Its OkHttp client runs HttpInterceptor on
 * each request and allows 15 seconds to connect and 15 seconds to read.
 */
package com.syradex.util.RxHttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance: Gson bodies, RxJava2 results, and HttpInterceptor's headers and base
 * address on every request.
 */
public class RxRetrofit {
    private static volatile Retrofit mRetrofit;

    public static Retrofit getInstance() {
        if (mRetrofit == null) {
            synchronized (RxRetrofit.class) {
                // Checked again under the lock so that concurrent first callers build only one
                // client.
                if (mRetrofit == null) {
                    // Added as an application interceptor, so it sees each call once, before
                    // OkHttp handles any redirect or retry.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new HttpInterceptor())
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                    mRetrofit = new Retrofit.Builder()
                            .baseUrl(HttpInterceptor.getBaseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return mRetrofit;
    }
}
