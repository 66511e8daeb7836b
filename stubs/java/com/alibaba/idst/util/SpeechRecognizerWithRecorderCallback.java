/*
 * Stand-in for the Alibaba speech SDK (microphone and cloud recogniser, not served here): the
 * callback the recogniser answers on, from its own thread.
 */
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onVoiceData(byte[] data, int size);

    void onVoiceVolume(int volume);

    void onTaskFailed(String msg, int code);

    void onRecognizedStarted(String msg, int code);

    void onRecognizedCompleted(String msg, int code);

    void onRecognizedResultChanged(String msg, int code);

    void onChannelClosed(String msg, int code);
}
