/*
 * Builds Retrofit service proxies that return RxJava2 types; the factories differ in the body
 * converter they use: Gson, plain scalars or Simple XML. The static block builds one shared
 * OkHttpClient when the class loads, with the SslUtil socket factory and trust manager, a
 * pass-through interceptor, body-level logging and ten-second timeouts. createScalarsService,
 * createGsonClientService and createXmlService use that client. createGsonService sets no client,
 * so it gets Retrofit's own default one.
 */
package cn.com.privemex.network;

import cn.com.privemex.network.ssl.SslUtil;
import cn.com.privemex.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitHelper {

    private static String TAG = "RetrofitCreateHelper";
    private static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslUtil.createSocketFactory(), SslUtil.trustManager());
        // Application interceptors run in the order they are added, so the pass-through one sees
        // each request before the logger does.
        builder.addInterceptor(createPassThroughInterceptor());
        builder.addInterceptor(createLoggingInterceptor());
        // timeouts of 10 seconds
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        // With retries off, a failed connection surfaces to the caller instead of being retried by
        // OkHttp on another route.
        builder.retryOnConnectionFailure(false);
        client = builder.build();
    }

    private static Interceptor createPassThroughInterceptor() {
        return chain -> chain.proceed(chain.request());
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor
                = new HttpLoggingInterceptor(message -> Logger.error(TAG, "log: " + message));
        // BODY level logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static <T> T createGsonService(String baseUrl, Class<T> service) {
        // A new Retrofit is built on every call; baseUrl must end in a slash or the builder
        // throws.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T createScalarsService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T createGsonClientService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T createXmlService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }


    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, through the JVM's class initialization of the
         * holder.
         */
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }

    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitHelper() {
    }

}
