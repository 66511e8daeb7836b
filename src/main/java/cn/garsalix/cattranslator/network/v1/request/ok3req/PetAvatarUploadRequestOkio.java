/*
 * Uploads a pet avatar image with a signed name as a multipart form to the avatar endpoint and
 * reports back through a weakly held callback. request() first checks the network and loads the
 * image bytes, then postRequest builds a freshly signed body from them and sends it
 * asynchronously. Validation failures, transport errors and server replies all end in one error or
 * success call, or in nothing if the callback is gone.
 */
package cn.garsalix.cattranslator.network.v1.request.ok3req;

import android.net.Uri;

import androidx.annotation.NonNull;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.function.img.select.ImageFileUtil;
import cn.garsalix.cattranslator.network.util.IdUtils;
import cn.garsalix.cattranslator.network.util.Md5Util;
import cn.garsalix.cattranslator.network.util.RetrofitV4Util;
import cn.garsalix.cattranslator.network.util.V4Util;
import cn.garsalix.cattranslator.network.v1.beans.DefaultResultBean;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PetAvatarUploadRequestOkio extends BaseOkio3Request {
    public @interface PetAvatarUploadRequestOkioService {
        String REQ_URL = "/api/v1/user/animal-avatar/upload";
    }

    private static final String TAG = "PetAvatarUploadRequestOkio";
    private String mBaseUrl = "http://upload-server.example" + PetAvatarUploadRequestOkioService.REQ_URL;
    /**
     * Weak so an in-flight upload does not pin the caller; after collection, outcomes are logged
     * and discarded.
     */
    private WeakReference<PetAvatarUploadReqCallback> mWeakReference;

    public PetAvatarUploadRequestOkio(PetAvatarUploadReqCallback reqCallback) {
        super();
        mWeakReference = new WeakReference<>(reqCallback);
    }

    /**
     * Just records the arguments and returns this; whether the path points at a readable image is
     * found out later, when isArgumentInvalid loads it.
     */
    public PetAvatarUploadRequestOkio setArgument(@NonNull String path, @NonNull String name) {
        this.mUri = Uri.parse(path);
        this.mName = name;
        return this;
    }

    private Uri mUri;
    private String mName;

    /**
     * Returns true after already reporting the reason, so request() can simply stop. As a side
     * effect it caches the image bytes that obtainBean will attach.
     */
    @Override
    protected boolean isArgumentInvalid() {
        if(!isNetAvaliable()){
            onPetAvatarUploadReqError(IdUtils.getString(R.string.net_network_not_connetct));
            return true;
        }

        cacheImg = ImageFileUtil.getByteByUri(mUri);
        if (cacheImg == null) {
            onPetAvatarUploadReqError("上传失败:该图片不存在");
            return true;
        }
        return false;
    }

    /**
     * Filled only by isArgumentInvalid; postRequest relies on it being set first.
     */
    private byte[] cacheImg;

    /**
     * uuid, timestamp and nonce are new on every call, so the signature differs per upload;
     * insertion order in the LinkedHashMap fixes the field order V4Util sees.
     */
    @Override
    protected RequestBody obtainBean() {
        Map<String, String> map = new LinkedHashMap<>();
        String uuID = V4PublicBeanManager.getInstance().getRadomUUID();
        String timestamp = "" + V4PublicBeanManager.getInstance().getServiceTime();
        String nonce = V4PublicBeanManager.createRadomUUID();

        map.put("uuid", uuID);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("name", mName);

        String argString = V4Util.appendArgumentMapToMd5String(map);
        // The signature is computed from the four fields before it is put in the map, so it does
        // not sign itself; the map then serves only for logging.
        map.put("signature", Md5Util.md5(argString));

        LOG.w(TAG, new Gson().toJson(map)+" md5 "+ argString.length());
        MultipartBody.Builder buider = new MultipartBody.Builder().setType(MultipartBody.FORM);

        buider.addFormDataPart("uuid", uuID);
        buider.addFormDataPart("timestamp", timestamp);
        buider.addFormDataPart("nonce", nonce);
        buider.addFormDataPart("name", mName);
        buider.addFormDataPart("signature", Md5Util.md5(argString));

        // The file part is always called timestamp.jpg with type image/jpeg, regardless of the
        // real format.
        buider.addFormDataPart("image",
                System.currentTimeMillis()+".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), cacheImg));

        return buider.build();
    }

    /**
     * Order matters: validating first is what loads the image bytes the post needs.
     */
    public void request() {
        if(isArgumentInvalid()){
            return;
        }

        postRequest();

    }

    @Override
    protected void postRequest() {

         Request request = new Request.Builder()
                .url(RetrofitV4Util.toServer(mBaseUrl))
                .addHeader("Client-Type", "Android")
                .addHeader("Client-Name", "MiaowTranslate")
                .addHeader("Client-Version", "1.1.0")
                 .post(obtainBean())
                .build();

        // A fresh client each time; the call runs in the background and these methods fire off the
        // main thread, so UI work needs a thread switch by the caller.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.W(TAG, "onFailure " + e);
                onPetAvatarUploadReqError("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked, so any reply with a body goes to parsing.
                if (response.body() != null ) {

                    String result = response.body().string();
                    LOG.w(TAG, "onResponse " + result);

                    DefaultResultBean bean = null;
                    try {
                        bean = new Gson().fromJson(result, DefaultResultBean.class);
                    } catch (JsonSyntaxException e) {
                        // 不是 JSON（比如错误页面）：按解析失败回调
                    }
                    // Null covers both an empty reply, for which Gson returns null, and non-JSON
                    // text swallowed by the catch above.
                    if(bean==null){
                        onPetAvatarUploadReqError("上传结果解析失败");
                    }else{
                        onPetAvatarUploadReqSuccess(bean);
                    }

                } else {
                    onPetAvatarUploadReqError("反馈数据为空");
                }
            }
        });
    }

    public interface PetAvatarUploadReqCallback{
        void onPetAvatarUploadReqError(String msg);
        void onPetAvatarUploadReqSuccess(DefaultResultBean bean);
    }

    /**
     * Logs, then forwards only while the weakly held callback still exists; the success dispatcher
     * below works the same way.
     */
    private void onPetAvatarUploadReqError(String msg){
        LOG.w(TAG, "onPetAvatarUploadReqError "+msg);
        PetAvatarUploadReqCallback reqCallback = mWeakReference.get();
        if(reqCallback!=null){
            reqCallback.onPetAvatarUploadReqError(msg);
        }
    }

    private void onPetAvatarUploadReqSuccess(DefaultResultBean bean){
        LOG.w(TAG, "onPetAvatarUploadReqSuccess "+bean);
        PetAvatarUploadReqCallback reqCallback = mWeakReference.get();
        if(reqCallback!=null){
            reqCallback.onPetAvatarUploadReqSuccess(bean);
        }
    }
}
