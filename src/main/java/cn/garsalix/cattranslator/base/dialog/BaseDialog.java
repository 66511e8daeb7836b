/*
 * Base dialog that reports each show and dismiss to statistics; subclasses give the name used for
 * that.
 */
package cn.garsalix.cattranslator.base.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;

public abstract class BaseDialog extends AlertDialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }



    @Override
    public void dismiss() {
        // Statistics are told before super.dismiss(), while the dialog is still showing.
        StatisticsUtil.onDialogDismiss(this);
        super.dismiss();

    }

    @Override
    public void show() {
        super.show();
        // Reported only after super.show() returns, so the event is recorded once the dialog is on
        // screen.
        StatisticsUtil.onDialogShow(this);
    }

    /**
     * 获取统计名称，一般是页面名字
     *
     * @return 统计名字
     */
    public abstract String getName();

}
