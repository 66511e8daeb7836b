/*
 * Sends text and a duration to the server and returns a "barking" result through a callback held
 * directly. The flow matches the token request: setArgument, then requestWordsToBarking checks the
 * network, builds a signed JSON body with words and duration after the common fields, posts on an
 * IO thread and handles the result on the main thread. Success needs code 0 and a non-empty
 * barking value, and the success callback also receives the words. retryAfterFixExecption has an
 * empty body, so a repair through the base class sends nothing new.
 */
package cn.garsalix.cattranslator.network.v1.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.network.util.IdUtils;
import cn.garsalix.cattranslator.network.util.Md5Util;
import cn.garsalix.cattranslator.network.util.V4Util;
import cn.garsalix.cattranslator.network.v1.beans.WordsToBarkingBean;
import cn.garsalix.cattranslator.network.v1.head.ReqResultCode;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class WordsToBarkingRequestV4 extends BaseRetrofitRequestV4 {

    private static final String TAG = "";

    /**
     * Null and 0 until setArgument runs; the request sends whatever these hold at that moment.
     */
    private String mWords = null;
    private int mDuration = 0;
    /**
     * Used only to load the localized error string for a non-success code.
     */
    private Context mContext;
    /**
     * Held directly, unlike the weak reference in the token request, so the callback lives as long
     * as this object.
     */
    private WrodsToBarkingReqCallback mWrodsToBarkingReqCallback = null;

    public interface WrodsToBarkingReqCallback {

        /**
         * 获取WrodsToBarking成功回调
         */
        void onWordsToBarkingReqSuccess(String words, WordsToBarkingBean bean);

        /**
         * 获取失败回调
         */
        void onWordsToBarkingReqError(String desc);
    }

    public WordsToBarkingRequestV4(@NonNull Context context, @Nullable WrodsToBarkingReqCallback callback) {
        mWrodsToBarkingReqCallback = callback;
        mContext = context;
    }

    /**
     * Stored without checks; the duration is sent unchanged under "duration".
     */
    public WordsToBarkingRequestV4 setArgument(String words, int duration_ms) {
        this.mWords = words;
        this.mDuration = duration_ms;
        return this;
    }

    public void requestWordsToBarking() {
        if (isArgumentInvalid()) {
            return;
        }
        Retrofit retrofit = initRetrofit(mBaseUrl);
        MyService service = retrofit.create(MyService.class);

        // The body is built now with the current words and duration, before the IO thread starts.
        service.postRequest(obtainBean(mWords, mDuration))
                .map(new Function<String, WordsToBarkingBean>() {
                    @Override
                    public WordsToBarkingBean apply(String result) throws Exception {
                        LOG.i(TAG, "requestWordsToBarking onNext " + result);
                        // A parse failure here goes to onError.
                        return new Gson().fromJson(result, WordsToBarkingBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())           // 决定被观察者发送事件的线程，在IO线程发出事件
                .observeOn(AndroidSchedulers.mainThread()) // 决定观察者接收事件的线程, 在主线程接受事件
                .subscribe(new Observer<WordsToBarkingBean>() {
                    @Override
                    public void onNext(WordsToBarkingBean bean) {
                        LOG.i(TAG, "requestWordsToBarking onNext " + bean.getCode());
                        if (bean.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            String barking = bean.getBarking();
                            // A success code with a null or empty barking value still counts as an
                            // error.
                            if (!TextUtils.isEmpty(barking)) {
                                LOG.i(TAG, "requestWordsToBarking onNext " + barking);

                                // The words come from mWords when the callback fires, so a
                                // setArgument call made before the response arrives changes what
                                // the callback receives.
                                onWordsToBarkingReqSuccess(bean);
                            } else {
                                onWordsToBarkingReqError("barking 为空");
                            }
                        } else {
                            // Any non-zero code maps to one localized message; the code itself is
                            // dropped.
                            onWordsToBarkingReqError(mContext.getString(R.string.err_req_words_to_barking));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, "requestWordsToBarking onError " + e.toString());
                        // Transport and parse errors pass their toString text to the callback.
                        onWordsToBarkingReqError(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                    }
                });
    }

    private void onWordsToBarkingReqError(String desc) {
        // With a null callback, the results are silently dropped.
        if (mWrodsToBarkingReqCallback != null) {
            mWrodsToBarkingReqCallback.onWordsToBarkingReqError(desc);
        }
    }

    private void onWordsToBarkingReqSuccess(WordsToBarkingBean bean) {
        if (mWrodsToBarkingReqCallback != null) {
            mWrodsToBarkingReqCallback.onWordsToBarkingReqSuccess(mWords, bean);
        }
    }

    private interface MyService {
        @POST("/api/v1/words-to-barking")
        Observable<String> postRequest(@Body RequestBody body);
    }

    @Override
    protected boolean isArgumentInvalid() {
        // Only network availability is checked; null words or a zero duration still go out.
        if (!isNetAvaliable()) {
            onWordsToBarkingReqError(IdUtils.getString(R.string.net_network_not_connetct));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void retryAfterFixExecption() {

    }


    private RequestBody obtainBean(String words, int duration) {
        // The four common fields come first, then words and duration; all six are signed.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("uuid", V4PublicBeanManager.getInstance().getRadomUUID());
        paramMap.put("timestamp", V4PublicBeanManager.getInstance().getServiceTime());
        paramMap.put("nonce", V4PublicBeanManager.createRadomUUID());
        paramMap.put("language", V4PublicBeanManager.getInstance().getUserLanguage());
        paramMap.put("words", words);
        paramMap.put("duration", duration); // 音频时长

        String md5Args = V4Util.appendArgumentMapToMd5String(paramMap);
        // Logs the exact string being hashed, which helps when matching it against the server's
        // signature.
        LOG.w(TAG, "requestWordsToBarking " + md5Args);
        // Added last, so the signature covers every field except itself.
        paramMap.put("signature", Md5Util.md5(md5Args));

        String json = new Gson().toJson(paramMap);

        // The JSON map becomes the UTF-8 POST body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
