/*
 * Turns a caught parameter exception into the request that fetches the missing value, then passes
 * that request's outcome to a weakly held callback. fixRequestException starts a
 * ProductInfoRequest for ProductInfoException or a ServerTimeRequest for
 * ServerTimeInvalidException. Any other exception is only logged, so no callback ever fires for
 * it. Both request types report back through this class's callback methods, which reduce to one
 * success signal and one failure signal.
 */
package cn.garsalix.cattranslator.network.v1.execption;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.network.v1.request.pub.ProductInfoRequest;
import cn.garsalix.cattranslator.network.v1.request.pub.ServerTimeRequest;

import java.lang.ref.WeakReference;

/**
 * 专门处理pub模块的接口，找不到参数的问题
 */
public class RequestExceptionsFixManager implements ServerTimeRequest.ServerTimeRequestCallback, ProductInfoRequest.ProductInfoRequestCallback {

    /**
     * 请求异常修复接口
     */
    public interface RequestExceptionsFixCallback {
        /**
         * 请求异常修复接口-成功
         */
        void onRequestExceptionsFixSuccess();

        /**
         * 请求异常修复接口-失败
         */
        void onRequestExceptionsFixFail();
    }

    private static final String TAG = "RequestExceptionsFixManager";

    /**
     * Held weakly, so this manager does not keep its caller alive. If the caller is collected, or
     * was null from the start, get() returns null and both results are dropped.
     */
    private WeakReference<RequestExceptionsFixCallback> mWeakReference;

    /**
     * Holds the latest server-time request; each fixRequestException call that picks this type
     * replaces it.
     */
    private ServerTimeRequest mServerTimeRequest = null;
    private ProductInfoRequest mProductInfoRequest = null;

    public RequestExceptionsFixManager(RequestExceptionsFixCallback callback) {
        mWeakReference = new WeakReference<>(callback);
    }

    // 根据异常类型重新请求缺失的参数
    public void fixRequestException(Exception e) {
        // The instanceof order decides the branch; each exception type maps to exactly one refetch
        // request.
        if (e instanceof ProductInfoException) {
            mProductInfoRequest = new ProductInfoRequest(this);
            mProductInfoRequest.requestProductInfo();
        } else if (e instanceof ServerTimeInvalidException) {
            mServerTimeRequest = new ServerTimeRequest(this);
            mServerTimeRequest.requestServerTime();
        } else {
            LOG.w(TAG, "fixRequestException " + e.getMessage());
        }
    }

    @Override
    public void onProductInfoRequestSuccess() {
        onRequestExceptionsFixSuccess();
    }

    @Override
    public void onProductInfoRequestFail() {
        onRequestExceptionsFixFail();
    }

    @Override
    public void onServerTimeRequestSuccess() {
        onRequestExceptionsFixSuccess();
    }

    @Override
    public void onServerTimeRequestFail(String desc) {
        // The failure description is discarded; the callback learns only that the fix failed.
        onRequestExceptionsFixFail();
    }

    private void onRequestExceptionsFixSuccess() {
        // Read the reference on every call, because the caller may have been collected while the
        // request was in flight.
        RequestExceptionsFixCallback callback = mWeakReference.get();

        if (callback != null) {
            callback.onRequestExceptionsFixSuccess();
        }
    }

    private void onRequestExceptionsFixFail() {
        RequestExceptionsFixCallback callback = mWeakReference.get();

        if (callback != null) {
            callback.onRequestExceptionsFixFail();
        }
    }
}
