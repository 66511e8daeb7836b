/*
 * Full-screen dialog where the user types a name for a chosen head image, under a title that
 * depends on the dialog type. Callers set the head URI and the type before showing. onCreate
 * inflates and wires the views once, and onStart, which runs on each show, loads the rounded head
 * image, clears the field and picks the title. A TextWatcher keeps OK disabled while the field is
 * empty, and OK passes type, text and rebuilt head URL to NameEditDialogCallback before
 * dismissing; cancel, close and outside touches only dismiss.
 */
package cn.garsalix.cattranslator.module.main.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;
import cn.garsalix.cattranslator.function.img.glide.GlideUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 对话框，用户输入狗的名字
 */

public class NameEditDialog extends BaseDialog implements View.OnClickListener {

    private final String TAG = "名字编辑对话框";
    private TextView mTvTitle;//标题
    private EditText mEtName;//输入编辑框
    private Button mBtnOk;//确认按钮

    private ImageView mIvHead;

    private NameEditDialogCallback mNameEditDialogCallback;

    private Uri mHeadUrl;

    //输入对话框的类型
    private int mEnNameEditDialogType;

    /**
     * Read in onStart, so it must be set before show() for the image and the OK callback to use
     * it; a change made while the dialog is visible shows only on the next show.
     */
    public void setHeadUrl(Uri _headUrl) {
        mHeadUrl = _headUrl;
    }

    /**
     * Has the same timing as setHeadUrl: the title follows this value only when onStart runs.
     */
    public void setEnNameEditDialogType(@EnNameEditDialogType int _enNameEditDialogType) {
        mEnNameEditDialogType = _enNameEditDialogType;
    }

    /**
     * The type defaults to DOG_TYPE, which gives the dog-name title unless the caller changes it.
     */
    public NameEditDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        //对话框类型
        mEnNameEditDialogType = EnNameEditDialogType.DOG_TYPE;
    }

    public NameEditDialog(@NonNull Activity context) {
        this(context, R.style.CommomDialog);
    }

    /**
     * Chainable, and replaces any earlier callback.
     */
    public NameEditDialog addNameEditDialogCallback(NameEditDialogCallback _nameEditDialogCallback) {
        mNameEditDialogCallback = _nameEditDialogCallback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.color.bgNameEditDialog);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            //允许输入法弹出
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        setContentView(R.layout.dialog_name_edit);

        mTvTitle = findViewById(R.id.tv_title);
        mEtName = findViewById(R.id.et_name);
        mIvHead = findViewById(R.id.iv_dog_head);
        mBtnOk = findViewById(R.id.btn_ok);

        mBtnOk.setOnClickListener(this);
        // OK starts disabled; only the watcher below enables it once the field holds text.
        mBtnOk.setEnabled(false);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判定是否可以点击确认
                if (TextUtils.isEmpty(s)) {
                    // Any non-empty text enables OK, including text made only of spaces, because
                    // TextUtils.isEmpty checks for null or zero length only.
                    mBtnOk.setEnabled(false);
                } else {
                    mBtnOk.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no head URI, no image is requested and the view keeps whatever it already shows.
        if (null != mHeadUrl) {
            //头像地址加上content://media前缀
            String url = "content://media" + mHeadUrl.getPath();
            GlideUtil.displayRoundImage(getContext(), url, mIvHead);
        }
        //清空上次用户输入的内容
        if (null != mEtName) {
            // Clearing the field also fires onTextChanged with empty text, which disables OK again
            // for the new session.
            mEtName.setText("");
        }
        if (null != mTvTitle) {
            // Any other type, EMOJI_PACKAGE_ADD or EMOJI_PACKAGE_REPLACE, gets the emoji title.
            if (mEnNameEditDialogType == EnNameEditDialogType.DOG_TYPE) {
                mTvTitle.setText(R.string.ned_title_dog_name);
            } else {
                mTvTitle.setText(R.string.ned_title_emoji_name);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // An outside touch closes the dialog without calling the callback, the same as cancel.
            case MotionEvent.ACTION_OUTSIDE:
                this.dismiss();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The callback gets the type, the text exactly as typed, and the head URL rebuilt with
            // the same prefix used in onStart. Without a head image there is nothing to name, and
            // OK only closes the dialog.
            case R.id.btn_ok:
                //狗的名字
                String dogName = mEtName.getText().toString();
                if (null != mNameEditDialogCallback && null != mHeadUrl) {
                    mNameEditDialogCallback.onNameEdit(mEnNameEditDialogType, dogName, "content://media" + mHeadUrl.getPath());
                }
                dismiss();
                break;
            // Cancel and close fall through to the same plain dismissal.
            case R.id.btn_cancel:
            case R.id.btn_close://关闭对话框，取消
                dismiss();
                break;
        }
    }

    public interface NameEditDialogCallback {
        /**
         * @param type    对话框类型
         * @param newName 输入的狗名字
         * @param headUrl 头像地址
         * @description 名字编辑回调
         */
        void onNameEdit(@EnNameEditDialogType int type, String newName, String headUrl);
    }

    /**
     * Retained only in source, so it serves lint checks on the ints passed to
     * setEnNameEditDialogType and onNameEdit and adds nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {EnNameEditDialogType.EMOJI_PACKAGE_ADD,
            EnNameEditDialogType.EMOJI_PACKAGE_REPLACE,
            EnNameEditDialogType.DOG_TYPE})
    public @interface EnNameEditDialogType {
        int EMOJI_PACKAGE_ADD = 0;//添加表情包
        int EMOJI_PACKAGE_REPLACE = 1;//替换表情包
        int DOG_TYPE = 2;//替换狗类型
    }

    @Override
    public String getName() {
        return TAG;
    }
}
