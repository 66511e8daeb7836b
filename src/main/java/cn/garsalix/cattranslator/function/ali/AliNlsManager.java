/*
 * Wraps Alibaba's NLS recorder-backed speech recognizer. A caller starts recognition with a
 * language, and the manager makes sure a valid access token exists for it: it reuses one held by
 * V4PublicBeanManager, or requests one through AliAccessTokenRequestV4, whose success callback
 * re-enters the start path. It then configures and starts a recognizer. SDK callbacks go to
 * RecongnizeCallback, which posts them as messages to NewHandler; the handler parses the
 * completion JSON and forwards volume, results and errors to the AliNlsRecognizerCallback.
 * onDestroy stops recording, releases the client and detaches the callback.
 */
package cn.garsalix.cattranslator.function.ali;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.network.v1.beans.AliAccessTokenBean;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.cattranslator.network.v1.request.AliAccessTokenRequestV4;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;

import java.lang.ref.WeakReference;

public class AliNlsManager implements AliAccessTokenRequestV4.AliAccessTokenReqCallback{

    private static final String TAG = "AliNlsManager";

    /**
     * Language the current token belongs to; because it starts as "zh", the first start with "zh"
     * checks the cached token, while any other language triggers a token request.
     */
    private String mUserLanguage = "zh";

    private AliNlsRecognizerCallback mAliNlsRecognizerCallback;

    private NewHandler mHandler;
    private NlsClient mNlsClient;
    private RecongnizeCallback mRecongnizeCallback;
    private SpeechRecognizerWithRecorder mSpeechRecognizerWithRecorder;
    private AliAccessTokenRequestV4 mAliAccessTokenRequestV4;

    public AliNlsManager(AliNlsRecognizerCallback callback){
        this.mAliNlsRecognizerCallback = callback;
        this.mAliAccessTokenRequestV4 = new AliAccessTokenRequestV4(this);
        this.mNlsClient = new NlsClient();
        // Handler() without a Looper binds to the constructing thread's Looper, so the manager
        // must be built on a Looper thread, and every callback is delivered there; Android throws
        // otherwise.
        this.mHandler = new NewHandler(this);
        this.mRecongnizeCallback = new RecongnizeCallback(this.mHandler);
    }

    public void startRecognizer(String lang){
        LOG.i(TAG, "startRecognizer ");
        // A null lang throws here. A changed language always fetches a new token, even if a cached
        // one is valid, and mUserLanguage is set first so the success path looks up the new
        // language.
        if (lang.equals(mUserLanguage)){
            startRecognizer();
        }else {
            mUserLanguage = lang;
            this.mAliAccessTokenRequestV4
                    .setArgument(lang)
                    .requestAliAccessToken();
        }
    }

    private void startRecognizer(){
        LOG.i(TAG, "startRecognizer ");
        // Reuses a still-valid token for the current language; otherwise requests one, and
        // onAliAccessTokenReqSuccess returns here to check again.
        if (V4PublicBeanManager.getInstance().isAliAccessTokenValid(mUserLanguage)){
            LOG.i(TAG, "startRecognizer isAliAccessTokenValid ");
            startRecognizer(V4PublicBeanManager.getInstance().getAliAccessTokenBean(mUserLanguage));
        }else {
            this.mAliAccessTokenRequestV4
                    .setArgument(mUserLanguage)
                    .requestAliAccessToken();
        }
    }

    private void startRecognizer(AliAccessTokenBean aliAccessTokenBean){
        LOG.i(TAG, "startRecognizer  "+ aliAccessTokenBean.toString());
        // Every start creates a new recognizer and overwrites the field, so stopRecognizer only
        // reaches the latest one.
        this.mSpeechRecognizerWithRecorder = this.mNlsClient.createRecognizerWithRecorder(mRecongnizeCallback);
        // 设置Token
        this.mSpeechRecognizerWithRecorder.setToken(aliAccessTokenBean.getAccess_token());
        this.mSpeechRecognizerWithRecorder.setAppkey(aliAccessTokenBean.getApp_key());

        // 语音识别结果是否检测数字转写 ITN
        this.mSpeechRecognizerWithRecorder.enableInverseTextNormalization(true);

        this.mSpeechRecognizerWithRecorder.enablePunctuationPrediction(false);
        this.mSpeechRecognizerWithRecorder.enableIntermediateResult(false);
        this.mSpeechRecognizerWithRecorder.enableVoiceDetection(true);
        // With voice detection on, these set the limits for leading (3000) and trailing (600)
        // silence.
        this.mSpeechRecognizerWithRecorder.setMaxStartSilence(3000);
        this.mSpeechRecognizerWithRecorder.setMaxEndSilence(600);
        this.mSpeechRecognizerWithRecorder.start();
    }

    public void stopRecognizer(){
        LOG.i(TAG, "stopRecognizer ");
        // Does nothing if no recognizer was ever started, for example when the very first token
        // request fails.
        if (mSpeechRecognizerWithRecorder != null) {
            mSpeechRecognizerWithRecorder.stop();
        }
    }

    public void onDestroy(){
        LOG.i(TAG, "onDestroy ");
        if (this.mSpeechRecognizerWithRecorder != null) {
            this.mSpeechRecognizerWithRecorder.stop();
        }
        // Nulling the callback after release turns late handler messages and late token responses
        // into no-ops.
        this.mNlsClient.release();
        this.mAliNlsRecognizerCallback = null;
    }

    private void onVoiceVolume(int volume){
        if (this.mAliNlsRecognizerCallback != null){
            this.mAliNlsRecognizerCallback.onVoiceVolume(volume);
        }
    }

    private void onRecognizerResult(String rawResult, String result, int duration){
        LOG.i(TAG, "onRecognizerResult rawResult "+ rawResult
                + " " + result + " " +duration);
        if (this.mAliNlsRecognizerCallback != null){
            this.mAliNlsRecognizerCallback.onRecognizerResult(rawResult,result, duration);
        }
    }

    @Override
    public void onAliAccessTokenReqError(String error) {
        LOG.i(TAG, "onAliAccessTokenReqError ");
        if (this.mAliNlsRecognizerCallback != null){
            this.mAliNlsRecognizerCallback.onRecognizerError(EnAliNlsErrCode.ERROR_ALI_ACCESS_TOKEN_REQ, error);
        }
        // The error is reported first; stopping then ends any recognizer left over from an earlier
        // start.
        stopRecognizer();
    }

    @Override
    public void onAliAccessTokenReqSuccess(AliAccessTokenBean aliAccessTokenBean) {
        LOG.i(TAG, "onAliAccessTokenReqSuccess ");
        // After onDestroy (callback nulled) a late token starts no recording.
        if (this.mAliNlsRecognizerCallback != null) {
            // Ignores the bean passed in: startRecognizer() reads the token back from
            // V4PublicBeanManager and requests again if it is not valid there.
            startRecognizer();
        }
    }

    /**
     * Called on whatever thread the SDK uses; each event is only wrapped into a Message, so all
     * real work happens on NewHandler's thread.
     */
    private static class RecongnizeCallback implements SpeechRecognizerWithRecorderCallback {

        private NewHandler mHandler;

        public RecongnizeCallback(NewHandler handler){
            this.mHandler = handler;
        }

        @Override
        public void onVoiceData(byte[] data, int size) {
        }

        @Override
        public void onVoiceVolume(int volume) {
            // volume is boxed to an Integer, so the handler's null check never drops it, and the
            // cast in MSG_VOICE_VOLUNE unboxes it.
            Message message = mHandler.obtainMessage(NewHandler.MSG_VOICE_VOLUNE, volume);
            mHandler.sendMessage(message);
        }

        @Override
        public void onTaskFailed(String taskId, int status) {
            LOG.i("AliNlsManager", "onTaskFailed " + taskId);
            Message message = mHandler.obtainMessage(NewHandler.MSG_TASK_FAIL, taskId);
            mHandler.sendMessage(message);
        }

        @Override
        public void onRecognizedStarted(String taskId, int status) {
            LOG.i("AliNlsManager", "OnRecognizedStarted " + taskId + ": " + status);
            Message message = mHandler.obtainMessage(NewHandler.MSG_RECONGNIZE_START, taskId);
            mHandler.sendMessage(message);
        }

        @Override
        public void onRecognizedCompleted(String taskId, int status) {
            LOG.i("AliNlsManager", "OnRecognizedStarted " + taskId + ": " + status);
            // The first string argument is passed on unchanged; the handler parses it as the
            // recognition JSON.
            Message message = mHandler.obtainMessage(NewHandler.MSG_RECONGNIZE_COMPLETE, taskId);
            mHandler.sendMessage(message);
        }

        @Override
        public void onRecognizedResultChanged(String taskId, int status) {
            LOG.i("AliNlsManager", "onRecognizedResultChanged " + taskId + ": " + status);
        }

        @Override
        public void onChannelClosed(String taskId, int status) {
            LOG.i("AliNlsManager", "OnChannelClosed " + taskId + ": " + status);
            // A closed channel is reported as volume 0.
            Message message = mHandler.obtainMessage(NewHandler.MSG_VOICE_VOLUNE,0);
            mHandler.sendMessage(message);
        }
    }

    private static class NewHandler extends Handler {

        private static final int MSG_RECONGNIZE_START = 0;
        private static final int MSG_RECONGNIZE_COMPLETE = 1;
        private static final int MSG_VOICE_VOLUNE = 2;
        private static final int MSG_TASK_FAIL = 3;

        /**
         * Weak, so queued messages don't keep the manager alive; messages arriving after it is
         * collected are dropped.
         */
        private final WeakReference<AliNlsManager> mWeakReference;

        NewHandler(AliNlsManager manager) {
            mWeakReference = new WeakReference<AliNlsManager>(manager);
        }

        @Override
        public void handleMessage(Message msg){
            // Any message with a null object is discarded before dispatch, including a completion
            // whose string is null.
            if (msg.obj == null){
                LOG.i(TAG,"Empty message received.");
                return;
            }
            switch (msg.what){
                case MSG_RECONGNIZE_START:{
                    String taskId = (String) msg.obj;
                    LOG.i(TAG, "MSG_RECONGNIZE_START  " + taskId);
                    break;
                }
                case MSG_RECONGNIZE_COMPLETE:{
                    String rawResult = (String)msg.obj;
                    String result = null;
                    int duration = 0;
                    // Example: {"payload":{"result":"hello","duration":1200}} gives result "hello"
                    // and duration 1200. An empty string, or JSON without payload, gives null and
                    // 0 while rawResult is still forwarded; non-JSON text makes parseObject throw.
                    if (!TextUtils.isEmpty(rawResult)){
                        JSONObject jsonObject = JSONObject.parseObject(rawResult);
                        if (jsonObject.containsKey("payload")){
                            result = jsonObject.getJSONObject("payload")
                                        .getString("result");
                            duration = jsonObject.getJSONObject("payload")
                                    .getIntValue("duration");
                        }
                    }
                    AliNlsManager aliNlsManager = mWeakReference.get();
                    if (aliNlsManager != null){
                        aliNlsManager.onRecognizerResult(rawResult,result, duration);
                    }
                    break;
                }
                case MSG_VOICE_VOLUNE:{
                    int volume = (int)msg.obj;
                    AliNlsManager aliNlsManager = mWeakReference.get();
                    if (aliNlsManager != null){
                        aliNlsManager.onVoiceVolume(volume);
                    }
                    break;
                }
                case MSG_TASK_FAIL:{
                    AliNlsManager aliNlsManager = mWeakReference.get();
                    if (aliNlsManager != null){
                        if (aliNlsManager.mAliNlsRecognizerCallback != null){
                            // Task failure carries an empty message; the recognizer is stopped
                            // afterwards.
                            aliNlsManager.mAliNlsRecognizerCallback.onRecognizerError(EnAliNlsErrCode.ERROR_TASK_FAIL, "");
                        }
                        aliNlsManager.stopRecognizer();
                    }
                    break;
                }
                default:
                    break;

            }
        }
    }

    /**
     * 语音转文字回调接口
     */
    public interface AliNlsRecognizerCallback{
        void onVoiceVolume(int volume);
        void onRecognizerResult(String rawResult,String result, int duration);
        /**
         * errCode is an EnAliNlsErrCode constant: 1 for a task failure, 2 for a failed token
         * request.
         */
        void onRecognizerError(@EnAliNlsErrCode int errCode,String errorMsg);
    }

    public static final String AppkeyAli = "YOUR_ALI_APPKEY";


}
