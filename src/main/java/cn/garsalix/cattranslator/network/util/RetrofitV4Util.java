package cn.garsalix.cattranslator.network.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitV4Util {

    /**
     * A system property that, when set (e.g. http://127.0.0.1:8088), takes the place of every
     * server address, paths kept.
     */
    public static final String KEY_SERVER = "cattranslator.server";

    public static Retrofit initRetrofit(@NonNull String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(toServer(baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The url with its scheme and host replaced by the cattranslator.server setting, if set.
     */
    public static String toServer(@NonNull String url) {
        String server = System.getProperty(KEY_SERVER);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
