/*
 * Base class for V4 requests: supplies the base URL, Retrofit setup, the network check and the
 * repair-then-retry path. A subclass passes a parameter exception to fixRequestException, which
 * creates one RequestExceptionsFixManager the first time, with this object as its callback. On
 * success, retryAfterFixExecption runs at most mRetryMax times for each object; on failure nothing
 * happens.
 */
package cn.garsalix.cattranslator.network.v1.request;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.cattranslator.network.util.NetStatusUtil;
import cn.garsalix.cattranslator.network.util.RetrofitV4Util;
import cn.garsalix.cattranslator.network.v1.execption.RequestExceptionsFixManager;
import cn.garsalix.view.progress.HdProgressDialogUtil;

import retrofit2.Retrofit;

/**
 * retrofit的基类，专门写了请求异常处理接口
 */
public abstract class BaseRetrofitRequestV4 implements RequestExceptionsFixManager.RequestExceptionsFixCallback {
    /**
     * Resolved when the field initialises, so BaseApplication must exist before any request object
     * is built.
     */
    private Context mAppContext = BaseApplication.getInstance().getApplicationContext();
    protected String TAG = "BaseRetrofitRequestV4";

    protected Activity mActivity;

    protected HdProgressDialogUtil mProgressDialog = null;
    protected String mBaseUrl = "http://api.server.example";
    protected RequestExceptionsFixManager mRequestExceptionsFixManager = null;

    protected int mRetryCount = 0;
    /**
     * Static, so changing it affects every request class.
     */
    protected static int mRetryMax = 1;

    protected Retrofit initRetrofit(@NonNull String baseUrl) {
        return RetrofitV4Util.initRetrofit(baseUrl);
    }

    protected abstract boolean isArgumentInvalid();

    protected abstract void retryAfterFixExecption();

    protected void fixRequestException(Exception e) {
        // Created on first use and reused after that, with this object as the fix callback.
        if (mRequestExceptionsFixManager == null) {
            mRequestExceptionsFixManager = new RequestExceptionsFixManager(this);
        }
        mRequestExceptionsFixManager.fixRequestException(e);
    }

    protected boolean isNetAvaliable() {
        return NetStatusUtil.isNetworkAvaliable(mAppContext);
    }

    @Override
    public void onRequestExceptionsFixSuccess() {
        // With mRetryMax 1, the first successful fix triggers a retry and later ones do nothing.
        if (mRetryCount < mRetryMax) {
            mRetryCount++;
            retryAfterFixExecption();
        }
    }

    @Override
    public void onRequestExceptionsFixFail() {

    }

    public boolean isRequesting() {
        // Returns false when no progress dialog was attached.
        if (mProgressDialog == null) {
            return false;
        }

        return mProgressDialog.isRequesting;
    }
}
