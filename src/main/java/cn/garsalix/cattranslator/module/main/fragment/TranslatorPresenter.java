/*
 * Drives a hold-to-talk translation screen through recording, translating and playback, and keeps
 * the bound views and the speak button in step with each stage. A long press asks for audio and
 * storage permissions. If they are granted while the button is still held, speech recognition and
 * a count timer start. Release, the timer finishing, or a recognizer callback stops them. A usable
 * recognition result goes to the words-to-barking request; its success is saved to history and
 * played as audio, and the player's stop returns the screen to its default state. The stage stored
 * by updateLayoutVisible is shared by every callback, and bindBarChartView must run first because
 * the stages write to the bound views.
 */
package cn.garsalix.cattranslator.module.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.garsalix.base.function.permission.PermissionGrantCallback;
import cn.garsalix.base.function.permission.PermissionOperateManager;
import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.data.enums.EnRecordViewStatus;
import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.function.ali.AliNlsManager;
import cn.garsalix.cattranslator.function.ali.EnAliNlsErrCode;
import cn.garsalix.cattranslator.function.app.ActivityUtil;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.cattranslator.function.time.RecordCountTimer;
import cn.garsalix.cattranslator.module.main.dialog.MsgDialog;
import cn.garsalix.cattranslator.module.main.view.LongPressButton;
import cn.garsalix.cattranslator.network.v1.beans.WordsToBarkingBean;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.cattranslator.network.v1.request.WordsToBarkingRequestV4;
import cn.garsalix.view.toast.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Each implemented callback is wired to this instance: the recognizer, request and timer take it
 * at construction, the permission manager takes it per request, and the audio player takes it
 * before each playback.
 */
public class TranslatorPresenter implements RecordCountTimer.TimeCountCallback,
        AliNlsManager.AliNlsRecognizerCallback,
        WordsToBarkingRequestV4.WrodsToBarkingReqCallback,
        AssertAudioPlayer.AssertAudioPlayerCallback,
        PermissionGrantCallback {

    private final static String TAG = "TranslatorPresenter";
    private Activity mContext;

    private AliNlsManager mAliNlsManager = new AliNlsManager(this);

    private WordsToBarkingRequestV4 mWordsToBarkingRequestV4;
    private HistoryVoiceDbManager mHistoryVoiceDbManager = new HistoryVoiceDbManager();

    // 1 表示按住录音中
    private int mRecordViewStatus = EnRecordViewStatus.DEFAULT;

    private ImageView mIvRecordDefault;
    private LottieAnimationView mLottieStatus;
    private View mLlStatus;
    private TextView mTvStatus;
    private TextView mTvTips;
    private TextView mTvTime;
    private LongPressButton mBtnSpeak;
    private RecordCountTimer mRecordCountTimer = new RecordCountTimer(this);
    /**
     * Written and read only in onPermissionGrant.
     */
    private boolean mPermissionGranted = false;
    /**
     * Reused for every recognizer error except an access-token failure.
     */
    private MsgDialog mMsgDialog;

    /**
     * The request and dialog take the activity, so they are built here rather than as field
     * initializers.
     */
    public TranslatorPresenter(@NonNull Activity context) {
        mContext = context;
        mWordsToBarkingRequestV4 = new WordsToBarkingRequestV4(context, this);
        mMsgDialog = new MsgDialog(mContext);
    }

    /**
     * Looks up every view the stages use and installs the press listener; no stage can run before
     * this, because only onTimeCountTicket checks for an unbound view.
     */
    public void bindBarChartView(@NonNull View chartView) {
        mIvRecordDefault = chartView.findViewById(R.id.iv_record_default);
        mLottieStatus = chartView.findViewById(R.id.lottie_status);

        mLlStatus = chartView.findViewById(R.id.ll_status);
        mTvStatus = chartView.findViewById(R.id.tv_status);
        mTvTime = chartView.findViewById(R.id.tv_time);
        mTvTips = chartView.findViewById(R.id.tv_tips);
        mBtnSpeak = chartView.findViewById(R.id.btn_speak);

        mBtnSpeak.addLongPressListener(new LongPressButton.LongPressListener() {
            @Override
            public void onLongPressDown() {
                StatisticsUtil.onEvent(mContext, "长按录音");
                // A press only asks for permissions; recording itself begins in onPermissionGrant.
                requestRecognizer();
            }

            @Override
            public void onLongPressUp() {
                // A release during the permission prompt, translating or playback is ignored here,
                // because the status is not RECORDING then.
                if (mRecordViewStatus == EnRecordViewStatus.RECORDING) {
                    stopRecognizer();
                }
            }
        });
    }

    private void requestRecognizer() {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The grant result arrives later in onPermissionGrant with this presenter as the callback.
        PermissionOperateManager.getInstance().requestPermission(mContext, this, permissions);
    }

    @Override
    public void onPermissionGrant(boolean granted) {
        mPermissionGranted = granted;
        if (mPermissionGranted) {
            // If the finger was lifted while the permission prompt was open, the button's press
            // flag is already cleared, so nothing starts.
            if (mBtnSpeak.isPress()) {
                startRecognizer();
            }
        } else {
            ToastUtils.showToast(mContext, R.string.tips_need_this_permission);
        }
    }

    private void startRecognizer() {
        LOG.i(TAG, "startRecognizer");
        updateLayoutVisible(EnRecordViewStatus.RECORDING);
        // The button is disabled while recording, yet its release still arrives, because
        // LongPressButton keeps its press flag set until it is re-enabled.
        setLongPressViewEnable(false);
        mTvStatus.setText(mContext.getString(R.string.tips_status_recording));
        mRecordCountTimer.startCount();
        mAliNlsManager.startRecognizer(V4PublicBeanManager.getInstance().getUserLanguage());
    }

    /**
     * Can run more than once per recording (release, then the result or error callback),
     * cancelling the timer and stopping the recognizer each time. It leaves the button disabled;
     * only a result, error or playback callback re-enables it.
     */
    private void stopRecognizer() {
        LOG.i(TAG, "stopRecognizer");
        updateLayoutVisible(EnRecordViewStatus.DEFAULT);
        mTvStatus.setText("");
        mRecordCountTimer.onCancel();
        mAliNlsManager.stopRecognizer();
    }

    public void onDestroy() {
        LOG.i(TAG, "onDestroy");
        mRecordCountTimer.onCancel();
        mAliNlsManager.onDestroy();
        // The player is a shared singleton, so its media player is released here along with the
        // timer and recognizer.
        AssertAudioPlayer.getInstance().releaseMediaPlayer();
    }

    @Override
    public void onTimeCountStart() {
        LOG.i(TAG, "onTimeCountStart");
    }

    @Override
    public void onTimeCountFinished() {
        LOG.i(TAG, "onTimeCountFinished");
        // Reaching the timer's limit ends the recording as a release would.
        stopRecognizer();
    }

    @Override
    public void onTimeCountTicket(String ticket) {
        if (mTvTime != null) {
            mTvTime.setText(ticket);
        }
    }

    @Override
    public void onVoiceVolume(int volume) {

    }

    @Override
    public void onRecognizerResult(String rawResult, String result, int recordTime) {
        LOG.i(TAG, "onRecognizerResult");
        stopRecognizer();
        // Both conditions must hold: "hello" recorded for 800 ms is rejected as too short, and
        // empty text after 3000 ms is rejected as well.
        if (!TextUtils.isEmpty(result) && recordTime >= 1 * 1000/* 录音时长不少于1秒 */) {
            requestWordsToBarking(result, recordTime);
        } else {
            ToastUtils.showToast(mContext, R.string.error_recod_voice_is_low);
            updateLayoutVisible(EnRecordViewStatus.DEFAULT);
            setLongPressViewEnable(true);
        }
    }

    /**
     * Re-enables the button at once. An access-token failure shows the message as a toast; any
     * other code shows the dialog with the low-voice text.
     */
    @Override
    public void onRecognizerError(int errCode, String msg) {
        LOG.i(TAG, "onRecognizerError");
        stopRecognizer();
        setLongPressViewEnable(true);
        switch (errCode) {
            case EnAliNlsErrCode.ERROR_ALI_ACCESS_TOKEN_REQ:
                if (ActivityUtil.isActivityRunning(mContext)) {
                    ToastUtils.showToast(mContext, msg);
                }
                updateLayoutVisible(EnRecordViewStatus.DEFAULT);
                break;
            default:
                // The toast and the dialog are shown only while the activity is still running.
                if (ActivityUtil.isActivityRunning(mContext) && mMsgDialog != null) {
                    mMsgDialog.setContentRes(R.string.error_recod_voice_is_low)
                            .addMsgDialogCallback(new MsgDialog.MsgDialogCallback() {
                                @Override
                                public void onClickView(View view) {
                                    updateLayoutVisible(EnRecordViewStatus.DEFAULT);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Switches to the translating stage and disables the button until the request's error callback
     * or the playback that follows success.
     */
    private void requestWordsToBarking(String result, int recordTime) {
        mTvStatus.setText(mContext.getString(R.string.tips_status_translating));
        mWordsToBarkingRequestV4
                .setArgument(result, recordTime)
                .requestWordsToBarking();
        updateLayoutVisible(EnRecordViewStatus.TRSNSLATING);
        setLongPressViewEnable(false);
    }

    @Override
    public void onWordsToBarkingReqError(String errorMsg) {
        LOG.i(TAG, "onWordsToBarkingReqError " + errorMsg);
        mTvStatus.setText("");
        ToastUtils.showToast(mContext, errorMsg);
        updateLayoutVisible(EnRecordViewStatus.DEFAULT);
        setLongPressViewEnable(true);
    }

    @Override
    public void onWordsToBarkingReqSuccess(String text, WordsToBarkingBean bean) {
        LOG.i(TAG, "onWordsToBarkingReqSuccess " + bean.getBarking());
        // The recognised text and the returned barking value are stored as one history entry
        // before playback starts.
        mHistoryVoiceDbManager.insertOrReplace(new HistoryVoiceItem(text, bean.getBarking()));
        playAssertAudio(bean);
    }

    /**
     * Shows the playing stage right away, so the screen changes before the player's start
     * callback; the button stays disabled until stop or error.
     */
    private void playAssertAudio(WordsToBarkingBean bean) {
        AssertAudioPlayer.getInstance()
                .addAssertAudioPlayerCallback(this)
                .playAssertMusic(mContext, bean.getBarking(), 1);
        updateLayoutVisible(EnRecordViewStatus.PLAYING);
        mTvStatus.setText(mContext.getString(R.string.tips_status_playing));
        setLongPressViewEnable(false);
    }

    @Override
    public void onAssertAudioPlayerStart(String info) {
        LOG.i(TAG, "onAssertAudioPlayerStart " + info);
        updateLayoutVisible(EnRecordViewStatus.PLAYING);
        setLongPressViewEnable(false);
    }

    @Override
    public void onAssertAudioPlayerStop(String info) {
        LOG.i(TAG, "onAssertAudioPlayerStop " + info);
        updateLayoutVisible(EnRecordViewStatus.DEFAULT);
        setLongPressViewEnable(true);
    }

    @Override
    public void onAssertAudioPlayerError(String msg) {
        LOG.i(TAG, "onAssertAudioPlayerError " + msg);
        ToastUtils.showToast(mContext, msg);
        updateLayoutVisible(EnRecordViewStatus.DEFAULT);
        setLongPressViewEnable(true);
    }

    /**
     * Stores the stage, then sets every view for it; any value other than the three named stages,
     * DEFAULT included, takes the default branch. RECORDING and PLAYING share the recording
     * animation, and only RECORDING shows the timer and the release tip.
     */
    private void updateLayoutVisible(int recordViewStatus) {
        mRecordViewStatus = recordViewStatus;

        switch (recordViewStatus) {
            case EnRecordViewStatus.RECORDING: {
                mIvRecordDefault.setVisibility(View.GONE);

                mLottieStatus.setVisibility(View.VISIBLE);
                mLottieStatus.setAnimation(R.raw.lottie_recording);
                mLottieStatus.setRepeatCount(LottieDrawable.INFINITE);
                mLottieStatus.playAnimation();

                mLlStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.tips_status_recording);
                mTvTime.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText(R.string.tips_release_btn_translate);
            }
            break;
            case EnRecordViewStatus.TRSNSLATING: {
                mIvRecordDefault.setVisibility(View.GONE);

                mLottieStatus.setVisibility(View.VISIBLE);
                mLottieStatus.setAnimation(R.raw.lottie_translating);
                mLottieStatus.setRepeatCount(LottieDrawable.INFINITE);
                mLottieStatus.playAnimation();

                mLlStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.tips_status_translating);
                mTvTime.setVisibility(View.GONE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("");
            }
            break;
            case EnRecordViewStatus.PLAYING: {
                mIvRecordDefault.setVisibility(View.GONE);

                mLottieStatus.setVisibility(View.VISIBLE);
                mLottieStatus.setAnimation(R.raw.lottie_recording);
                mLottieStatus.setRepeatCount(LottieDrawable.INFINITE);
                mLottieStatus.playAnimation();

                mLlStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.tips_status_playing);
                mTvTime.setVisibility(View.GONE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("");
            }
            break;
            default:
                mIvRecordDefault.setVisibility(View.VISIBLE);
                mIvRecordDefault.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.banner_ma_default));
                // Cancels the looping animation before hiding it and puts the static default image
                // back.
                mLottieStatus.cancelAnimation();
                mLottieStatus.setVisibility(View.GONE);

                mLlStatus.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                mTvStatus.setText("");
                mTvTips.setVisibility(View.GONE);
                mTvTips.setText("");
                break;
        }
    }

    /**
     * LongPressButton.enable also swaps the button image, and when enabling it clears the press
     * flag.
     */
    private void setLongPressViewEnable(boolean enable) {
        if (enable) {
            mBtnSpeak.enable(true);
        } else {
            mBtnSpeak.enable(false);
        }
    }
}
