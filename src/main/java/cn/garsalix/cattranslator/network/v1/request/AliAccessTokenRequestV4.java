/*
 * Fetches an access token from the server, decrypts it, caches it in V4PublicBeanManager under the
 * chosen language, and reports it to a weakly held callback. The caller calls setArgument and then
 * requestAliAccessToken. The request checks the network, builds a signed JSON body, posts it on an
 * IO thread and handles the parsed response on the main thread. Each failure (no network, a
 * non-success code, an empty token, a decryption error, or a transport or parse error) is reported
 * through onAliAccessTokenReqError with a description. retryAfterFixExecption simply runs the
 * whole request again.
 */
package cn.garsalix.cattranslator.network.v1.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.network.util.DesUtil;
import cn.garsalix.cattranslator.network.util.IdUtils;
import cn.garsalix.cattranslator.network.util.Md5Util;
import cn.garsalix.cattranslator.network.util.V4Util;
import cn.garsalix.cattranslator.network.v1.beans.AliAccessTokenBean;
import cn.garsalix.cattranslator.network.v1.head.ReqResultCode;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class AliAccessTokenRequestV4 extends BaseRetrofitRequestV4 {

    private final String TAG = "AliAccessTokenRequestV4";

    /**
     * Weak, so a pending request does not keep the caller alive; a null callback is allowed and
     * just gets nothing.
     */
    private WeakReference<AliAccessTokenReqCallback> mWeakReference;

    /**
     * Used only as the cache key; the request body sends the stored user language from
     * V4PublicBeanManager, not this value.
     */
    private String mLanguage;

    public interface AliAccessTokenReqCallback {
        void onAliAccessTokenReqSuccess(AliAccessTokenBean bean);

        void onAliAccessTokenReqError(String desc);
    }

    public AliAccessTokenRequestV4(@Nullable AliAccessTokenReqCallback callback) {
        mWeakReference = new WeakReference<>(callback);
    }

    /**
     * Call before requestAliAccessToken; the value becomes the key the token is cached under.
     */
    public AliAccessTokenRequestV4 setArgument(@NonNull String language) {
        this.mLanguage = language;
        return this;
    }

    public void requestAliAccessToken() {
        // The error callback has already fired inside isArgumentInvalid, so just stop.
        if (isArgumentInvalid()) {
            return;
        }
        // A new Retrofit instance is built on every call.
        Retrofit retrofit = initRetrofit(mBaseUrl);
        MyService service = retrofit.create(MyService.class);
        // obtainBean runs right away on the calling thread, so the timestamp and nonce are fixed
        // at this moment and a retry gets fresh ones.
        service.postRequest(obtainBean())
                .map(new Function<String, AliAccessTokenBean>() {
                    @Override
                    public AliAccessTokenBean apply(String result) throws Exception {
                        LOG.i(TAG, "requestAliAccessToken onNext " + result);
                        // Malformed JSON throws here, and RxJava routes the exception to onError.
                        return new Gson().fromJson(result, AliAccessTokenBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())           // 决定被观察者发送事件的线程，在IO线程发出事件
                .observeOn(AndroidSchedulers.mainThread()) // 决定观察者接收事件的线程, 在主线程接受事件
                .subscribe(new Observer<AliAccessTokenBean>() {
                    @Override
                    public void onNext(AliAccessTokenBean bean) {
                        // Any non-zero code gives one generic message; the actual code is not
                        // passed on.
                        if (bean.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            String token = bean.getAccess_token();
                            if (!TextUtils.isEmpty(token)) {
                                try {
                                    // The plaintext replaces the encrypted token, so both the
                                    // cache and the callback see the decrypted value.
                                    token = DesUtil.decrypt(token, "YOUR_DES_KEY");
                                    bean.setAccess_token(token);
                                    // Cache first, so the callback can already read the token
                                    // through getAliAccessTokenBean.
                                    V4PublicBeanManager.getInstance().setAliAccessTokenBean(mLanguage, bean);
                                    onAliAccessTokenReqSuccess(bean);
                                    LOG.i(TAG, "requestAliAccessToken 解密后  AccessToken " + bean.toString());
                                } catch (Exception e) {
                                    onAliAccessTokenReqError("AccessToken解密失败");
                                    e.printStackTrace();
                                }
                            } else {
                                onAliAccessTokenReqError("AccessToken为空");
                            }
                        } else {
                            onAliAccessTokenReqError("获取AccessToken失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, "requestAliAccessToken onError " + e.toString());
                        // toString gives the exception class and its message, for example a
                        // timeout or a parse error.
                        onAliAccessTokenReqError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                    }
                });
    }

    private void onAliAccessTokenReqError(String desc) {
        AliAccessTokenReqCallback callback = mWeakReference.get();

        if (callback != null) {
            callback.onAliAccessTokenReqError(desc);
        }
    }

    private void onAliAccessTokenReqSuccess(AliAccessTokenBean bean) {
        AliAccessTokenReqCallback callback = mWeakReference.get();

        if (callback != null) {
            callback.onAliAccessTokenReqSuccess(bean);
        }
    }

    private interface MyService {
        @POST("/api/v1/server/aliyun/access-token")
        Observable<String> postRequest(@Body RequestBody body);
    }

    @Override
    protected boolean isArgumentInvalid() {
        // Only network availability is checked; the language argument is not.
        if (!isNetAvaliable()) {
            onAliAccessTokenReqError(IdUtils.getString(R.string.net_network_not_connetct));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void retryAfterFixExecption() {
        // Builds a new body, so the retry carries a new timestamp and nonce.
        requestAliAccessToken();
    }

    private RequestBody obtainBean() {
        // LinkedHashMap keeps insertion order, so V4Util reads the keys in the order they are put
        // here.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("uuid", V4PublicBeanManager.getInstance().getRadomUUID());
        paramMap.put("timestamp", V4PublicBeanManager.getInstance().getServiceTime());
        paramMap.put("nonce", V4PublicBeanManager.createRadomUUID());
        paramMap.put("language", V4PublicBeanManager.getInstance().getUserLanguage());

        // Computed before "signature" is added, so the signature does not include itself.
        String md5Args = V4Util.appendArgumentMapToMd5String(paramMap);
        paramMap.put("signature", Md5Util.md5(md5Args));

        String json = new Gson().toJson(paramMap);
        LOG.w(TAG, json + " md5 " + md5Args.length());

        // The JSON map, signature included, becomes the POST body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
