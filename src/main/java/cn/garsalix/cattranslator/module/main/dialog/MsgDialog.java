/*
 * Message dialog with one text line and one confirm button, both settable by string resource
 * through chainable setters. Ids given before onCreate are held in fields and applied when the
 * views are inflated; ids given afterwards go straight to the views. The window is made non-modal
 * and watches outside touches, so the screen behind stays usable. A touch outside reports the
 * confirm button to MsgDialogCallback without dismissing, while tapping the button reports it and
 * then dismisses.
 */
package cn.garsalix.cattranslator.module.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;

/**
 * @description 消息对话框
 */

public class MsgDialog extends BaseDialog implements View.OnClickListener {

    private final String TAG = "MsgDialog";

    private MsgDialogCallback mMsgDialogCallback;

    /**
     * -1 means "not set" for both ids; until a real resource id arrives, the layout's own text
     * stays in place.
     */
    @StringRes
    private int mContentId;
    @StringRes
    private int mBtnOkId;

    private TextView mTvContent;//内容
    private TextView mBtnOk;//按钮

    public MsgDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        mContentId = -1;
        mBtnOkId = -1;
        // Null views mark that onCreate has not run yet; the setters check this to decide whether
        // to apply text now or leave it for onCreate.
        mTvContent = null;
        mBtnOk = null;
    }

    /**
     * Called before show, this only stores the id; onCreate then sees a value other than -1 and
     * sets the text. Called after, it updates the view at once.
     */
    public MsgDialog setContentRes(@StringRes int msgId){
        mContentId = msgId;
        if (null != mTvContent){
            mTvContent.setText(msgId);
        }
        return this;
    }

    public MsgDialog setBtnOkRes(@StringRes int btnId){
        mBtnOkId = btnId;
        if (null != mBtnOk){
            mBtnOk.setText(btnId);
        }
        return this;
    }

    /**
     * Uses the shared CommomDialog style.
     */
    public MsgDialog(@NonNull Activity context) {
        this(context, R.style.CommomDialog);
    }

    /**
     * Replaces any earlier callback; with none set, clicks and outside touches only take their
     * default effect.
     */
    public MsgDialog addMsgDialogCallback(MsgDialogCallback _msgDialogCallback) {
        mMsgDialogCallback = _msgDialogCallback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (null != dialogWindow){
            //禁止模态化，用户能够操作遮罩层的窗口
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            //接收窗口外的触摸事件
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.dialog_msg);

        mTvContent = findViewById(R.id.tv_content);
        if (-1 != mContentId){
            mTvContent.setText(mContentId);
        }
        mBtnOk = findViewById(R.id.btn_ok);
        if (-1 != mBtnOkId){
            mBtnOk.setText(mBtnOkId);
        }
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_OUTSIDE:
                if (null != mMsgDialogCallback){
                    // Passing mBtnOk makes an outside touch look to the callback like a confirm
                    // click, but unlike the button it leaves the dialog open.
                    mMsgDialogCallback.onClickView(mBtnOk);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://点击确认
                if (null != mMsgDialogCallback) {
                    mMsgDialogCallback.onClickView(v);
                }
                // The callback runs before the dismissal, so it still sees the dialog as shown.
                dismiss();
                break;
        }
    }

    public interface MsgDialogCallback{
        void onClickView(View v);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
