/*
 * Modal progress dialog with an optional title and message; an empty title or message hides its
 * text view.
 */
package cn.garsalix.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.garsalix.view.R;

public class HdProgressDialog extends Dialog {

    private String mTitle;
    private String mMsg;
    public HdProgressDialog(@NonNull Context context, String title) {
        super(context, R.style.DialogStyle);
        mTitle = title;
        // With no message, the message view is hidden in onCreate.
        mMsg = "";
    }

    public HdProgressDialog(@NonNull Context context, String title, String msg) {
        super(context, R.style.DialogStyle);
        mTitle = title;
        mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_dialog);

        TextView tvTitle = findViewById(R.id.title);
        TextView tvMsg = findViewById(R.id.message);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of
        // showing blank text.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }

        if (TextUtils.isEmpty(mMsg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(mMsg);
        }

        // Neither an outside touch nor the back key closes it; only a dismiss() call from code
        // does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
