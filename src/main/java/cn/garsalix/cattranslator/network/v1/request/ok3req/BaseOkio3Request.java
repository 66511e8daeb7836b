/*
 * Abstract base for the upload requests: subclasses validate, build a RequestBody and post it,
 * while the base offers a network check using the application context captured when each instance
 * is created.
 */
package cn.garsalix.cattranslator.network.v1.request.ok3req;

import android.content.Context;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.cattranslator.network.util.NetStatusUtil;

import okhttp3.RequestBody;

public abstract class BaseOkio3Request {

    protected abstract boolean isArgumentInvalid();

    protected abstract void postRequest();

    protected abstract RequestBody obtainBean();


    protected boolean isNetAvaliable(){
        return NetStatusUtil.isNetworkAvaliable(mAppContext);
    }

    private Context mAppContext ;
    {
        mAppContext = BaseApplication.getInstance().getApplicationContext();
    }

}
