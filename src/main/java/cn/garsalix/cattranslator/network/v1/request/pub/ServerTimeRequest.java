/*
 * Fetches the server's timestamp, checks it and stores it in V4PublicBeanManager. The Retrofit
 * service is built once in the constructor. Each requestServerTime call sends a GET, parses the
 * JSON into ServerUtcTimeBean and delivers the result on the main thread. The listener is held
 * weakly and receives either success or a failure message. The server time is stored before
 * success is reported, so the listener can read it at once.
 */
package cn.garsalix.cattranslator.network.v1.request.pub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.network.util.RetrofitV4Util;
import cn.garsalix.cattranslator.network.v1.beans.ServerUtcTimeBean;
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

import retrofit2.Retrofit;
import retrofit2.http.GET;

public class ServerTimeRequest {

    private final String TAG = "ServerTimeRequest";

    /**
     * 服务器时间请求回调
     */
    public interface ServerTimeRequestCallback{
        public void onServerTimeRequestSuccess();
        public void onServerTimeRequestFail(String errMsg);
    }

    private WeakReference<ServerTimeRequestCallback> mWeakReference;
    /**
     * Created once per instance, so repeated requestServerTime calls share one service.
     */
    private MyService mService;

    public ServerTimeRequest(@Nullable ServerTimeRequestCallback callback){
        mService = initRetrofit("http://api.example").create(MyService.class);
        mWeakReference = new WeakReference<>(callback);

    }

    /**
     * 请求服务器时间戳
     */
    public void requestServerTime(){
        LOG.i(TAG, "requestServerTime ");
        mService.reqServiceTime()
                .map(new Function<String, ServerUtcTimeBean>() {
                    @Override
                    public ServerUtcTimeBean apply(String json) {
                        LOG.i(TAG, "requestServerTime " + json);
                        return new Gson().fromJson(json, ServerUtcTimeBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<ServerUtcTimeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerUtcTimeBean serverUtcTimeBean) {
                        LOG.i(TAG, "requestServerTime " + serverUtcTimeBean.getTimestamp());
                        if (serverUtcTimeBean.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            // Both the result code and the value must pass, and values below
                            // 1000000000 are rejected: a success code with timestamp 999 fails
                            // with the abnormal-time message, while 1500000000 is stored and
                            // reported as success.
                            if (serverUtcTimeBean.getTimestamp() >= 1000000000) {
                                // Stored before notifying, so the success callback already sees
                                // the new server time.
                                V4PublicBeanManager.getInstance().setServerTime(serverUtcTimeBean.getTimestamp());
                                onServerTimeRequestSuccess();
                            } else {
                                onServerTimeRequestFail("请求的服务器时间异常");
                            }
                        } else {
                            // A non-success code gets a different message from an out-of-range
                            // timestamp, so the listener can tell the two cases apart.
                            onServerTimeRequestFail("请求服务器时间失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, "requestServerTime " + e.toString());
                        // The message comes from the exception and can be null for an exception
                        // created without one.
                        onServerTimeRequestFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化网络请求
     * @param Url 服务器地址
     * @return 一个完成的retrofit
     */
    protected Retrofit initRetrofit(@NonNull String Url){
        return RetrofitV4Util.initRetrofit(Url);
    }

    /**
     * Both notify methods drop the event silently when the listener was null or has been
     * collected.
     */
    private void onServerTimeRequestSuccess(){
        ServerTimeRequestCallback callback = mWeakReference.get();
        if (callback != null) {
            callback.onServerTimeRequestSuccess();
        }
    }

    private void onServerTimeRequestFail(String msg){
        ServerTimeRequestCallback callback = mWeakReference.get();
        if (callback != null) {
            callback.onServerTimeRequestFail(msg);
        }
    }

    private interface MyService {
        @GET("/api/v1/server/timestamp")
        public Observable<String> reqServiceTime();
    }
}
