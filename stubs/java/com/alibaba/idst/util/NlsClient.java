/*
 * Stand-in for the Alibaba speech SDK (microphone and cloud recogniser, not served here): the
 * client that makes recognisers.
 */
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
    }
}
