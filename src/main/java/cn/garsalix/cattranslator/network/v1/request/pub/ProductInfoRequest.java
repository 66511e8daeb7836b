/*
 * Posts a form-encoded product-info request and reports only whether the server's result code
 * means success. requestProductInfo builds a Retrofit client and sends four fields: the app's
 * package name, a fixed software name and version, and the user's language. It parses the JSON
 * reply into DefaultResultBean and passes the outcome to the private notify methods. Those methods
 * read the listener from a weak reference, so the request never keeps it alive; a listener that
 * was null or has been collected gets no notification.
 */
package cn.garsalix.cattranslator.network.v1.request.pub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.network.util.RetrofitV4Util;
import cn.garsalix.cattranslator.network.v1.beans.DefaultResultBean;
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ProductInfoRequest {

    private final String TAG = "ProductInfoRequest";

    /**
     * 产品信息请求回调接口
     */
    public interface ProductInfoRequestCallback{
        public void onProductInfoRequestSuccess();
        public void onProductInfoRequestFail();
    }

    /**
     * Weak so a closed screen can be collected while the request is in flight; get() then returns
     * null and both notify methods skip the call.
     */
    private WeakReference<ProductInfoRequestCallback> mWeakReference;

    public ProductInfoRequest(@Nullable ProductInfoRequestCallback callback){
        mWeakReference = new WeakReference<>(callback);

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
     * 请求产品信息
     */
    public void requestProductInfo(){
        LOG.i(TAG, "requestProductInfo 1.1.0");
        // A new Retrofit and Service are built on every call, and the version sent is the same one
        // written to the log above.
        initRetrofit("http://api.example").create(Service.class)
                .reqProductInfo2(BaseApplication.getInstance().getPackageName(), "MiaowTranslate",
                        "1.1.0", V4PublicBeanManager.getInstance().getUserLanguage())
                .map(new Function<String, DefaultResultBean>() {
                    @Override
                    public DefaultResultBean apply(String json) {
                        return new Gson().fromJson(json, DefaultResultBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DefaultResultBean>() {
                    // The Disposable is not kept, so nothing here can cancel a request once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DefaultResultBean bean) {
                        // Only the result code is checked, and any code other than RESULT_SUCCESS
                        // is reported as failure.
                        if (bean.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            onProductInfoRequestSuccess();
                        } else {
                            onProductInfoRequestFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and JSON parse errors thrown inside map both end here, so
                        // the listener sees them as an ordinary failure with no detail.
                        LOG.i(TAG, "requestProductInfo " + e.toString());
                        onProductInfoRequestFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the main thread because of observeOn, so a listener may update views directly.
     */
    private void onProductInfoRequestSuccess(){
        ProductInfoRequestCallback callback = mWeakReference.get();
        if (callback != null) {
            callback.onProductInfoRequestSuccess();
        }
    }

    private void onProductInfoRequestFail(){
        ProductInfoRequestCallback callback = mWeakReference.get();
        if (callback != null) {
            callback.onProductInfoRequestFail();
        }
    }

    private interface Service {

        /**
         * The four fields are sent as a POST form body to this path on the base URL given to
         * initRetrofit.
         */
        @POST("/api/v4/memparm")
        @FormUrlEncoded
        public Observable<String> reqProductInfo2(@Field("productid")String productId, @Field("softname")String softName,
                                                  @Field("softversion")String softVersion, @Field("language")String language);
    }

}
