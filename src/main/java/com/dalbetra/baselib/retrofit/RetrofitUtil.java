/*
 * Holds one shared Retrofit client that fetches any address as an RxJava 2 Observable, with the
 * body parsed by Gson into a plain Object. initRetrofit must run before Api() is used, because
 * until then Api() returns null.
 */
package com.dalbetra.baselib.retrofit;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class RetrofitUtil {
    private static final RetrofitUtil INSTANCE = new RetrofitUtil();
    private Api api;

    public interface Api {
        /**
         * An absolute url given at call time replaces the base URL, and a relative one is resolved
         * against it.
         */
        @GET
        Observable<Object> getConfig(@Url String url);
    }

    public static RetrofitUtil getInstance() { return INSTANCE; }

    public void initRetrofit() {
        api = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    public Api Api() { return api; }
}
