/*
 * Stand-in for the Alibaba speech SDK (microphone and cloud recogniser, not served here). There is
 * no microphone: it "hears" the text of the system property nls.speech, times the recording from
 * start() to stop() on SystemClock and answers on its own thread as the SDK does: started, then
 * completed with {"payload":{"result":...,"duration":...}}, then channel closed. Without a token or
 * an app key the task fails.
 */
package com.alibaba.idst.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class SpeechRecognizerWithRecorder {

    public static final String KEY_SPEECH = "nls.speech";
    public static final int STATUS_OK = 20000000;
    public static final int STATUS_TASK_FAILED = 40000000;

    private final SpeechRecognizerWithRecorderCallback mCallback;
    private String mToken;
    private String mAppkey;
    private String mTaskId;
    private long mStartTime = -1;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        mCallback = callback;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enableVoiceDetection(boolean enable) {
    }

    public void setMaxStartSilence(int milliseconds) {
    }

    public void setMaxEndSilence(int milliseconds) {
    }

    public synchronized int start() {
        mTaskId = UUID.randomUUID().toString().replace("-", "");
        final String taskId = mTaskId;
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mAppkey)) {
            answer(new Runnable() {
                @Override
                public void run() {
                    mCallback.onTaskFailed(taskId, STATUS_TASK_FAILED);
                }
            });
            return -1;
        }
        mStartTime = SystemClock.elapsedRealtime();
        answer(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecognizedStarted(taskId, STATUS_OK);
            }
        });
        return 0;
    }

    public synchronized int stop() {
        if (mStartTime < 0) {
            return -1;
        }
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        mStartTime = -1;
        JSONObject payload = new JSONObject();
        payload.put("result", System.getProperty(KEY_SPEECH, ""));
        payload.put("duration", duration);
        JSONObject header = new JSONObject();
        header.put("task_id", mTaskId);
        header.put("status", STATUS_OK);
        JSONObject message = new JSONObject();
        message.put("header", header);
        message.put("payload", payload);
        final String result = message.toJSONString();
        answer(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecognizedCompleted(result, STATUS_OK);
                mCallback.onChannelClosed(result, STATUS_OK);
            }
        });
        return 0;
    }

    private static void answer(Runnable runnable) {
        new Thread(runnable, "nls-recognizer").start();
    }
}
