// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services with Gson and RxJava2. When the system property BASE_URL_PROPERTY is
 * set, its value takes the place of every base URL, so that a run reaches a server on this machine.
 */
public final class RetrofitFactory {
    public static final String BASE_URL_PROPERTY = "baselibrary.baseUrl";
    private static int timeoutSeconds = 30;

    private RetrofitFactory() {
    }

    public static void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
