/*
 * Full-screen dialog offering a camera capture or a pick from the photo library, reported through
 * PhotoSelectDialogListener. The caller can tag the dialog with an image-operation value, REPLACE
 * by default. The dialog only stores that value, so the listener side can read it back with
 * getEnImgOperate when handling the choice. Each photo button calls the listener first and then
 * dismisses; the cancel button and the touch_outside view dismiss without a callback.
 */
package cn.garsalix.cattranslator.module.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;
import cn.garsalix.cattranslator.data.enums.EnImgOperate;

/**
 * @description 对话框，用户选择拍照或照片库中图片
 */

public class PhotoSelectDialog extends BaseDialog implements View.OnClickListener{

    private final String TAG = "拍照相册选择对话框";

    /**
     * Nothing inside the dialog reads this value; it is stored only for getEnImgOperate.
     */
    private int mEnImgOperate;

    /**
     * Chainable, so the operation can be set along with creation, before showing.
     */
    public PhotoSelectDialog setImgOperate(int _enImgOperate) {
        mEnImgOperate = _enImgOperate;
        return this;
    }

    public int getEnImgOperate(){
        return mEnImgOperate;
    }

    //拍照、照片库选择回调
    private PhotoSelectDialogListener mPhotoSelectDialogListener;

    public PhotoSelectDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        //默认操作类型
        mEnImgOperate = EnImgOperate.REPLACE;
    }

    public PhotoSelectDialog(@NonNull Activity context) {
        this(context,R.style.CommomDialog);
    }

    /**
     * Replaces any earlier listener; with none set, the photo buttons simply close the dialog.
     */
    public void addPhotoSelectDialogListener(PhotoSelectDialogListener _photoSelectDialogListener){
        mPhotoSelectDialogListener = _photoSelectDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.color.bgPhotoSelectDialog);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        setContentView(R.layout.dialog_photo_select);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        // Tapping this view dismisses the dialog the same way cancel does.
        findViewById(R.id.touch_outside).setOnClickListener(this);
        findViewById(R.id.btn_image_file).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.touch_outside:
                dismiss();
                break;
            case R.id.btn_take_photo://拍照
                if (null != mPhotoSelectDialogListener){
                    // The listener runs before the dismissal.
                    mPhotoSelectDialogListener.onTakePhoto();
                }
                dismiss();
                break;
            case R.id.btn_image_file://照片库
                if (null != mPhotoSelectDialogListener){
                    mPhotoSelectDialogListener.onSelectImage();
                }
                dismiss();
                break;
            case R.id.btn_cancel://取消
                dismiss();
                break;
        }
    }

    public interface PhotoSelectDialogListener {
        /**
         * @description 点击了拍照
         */
        void onTakePhoto();

        /**
         * @description 点击了本地照片库
         */
        void onSelectImage();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
