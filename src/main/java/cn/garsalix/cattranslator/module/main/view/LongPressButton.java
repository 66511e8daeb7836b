/*
 * Turns touches on an image into a press/release pair for one LongPressListener. A down while
 * enabled starts a press. An up, a cancel, or a move whose raw screen point leaves the view's
 * on-screen rectangle ends it. The isPress flag lets each start and end reach the listener once
 * per gesture. enable swaps the image between pressed and default and clears the flag when
 * enabling.
 */
package cn.garsalix.cattranslator.module.main.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.function.language.LanguageContextWrapper;

public class LongPressButton extends AppCompatImageView {
    private final String TAG = "LongPressButton";
    private LongPressListener mLongPressListener;
    /**
     * Set on a counted down. Cleared by the first end event or by enable(true); disabling leaves
     * it set, so a press held across disabling still delivers its release.
     */
    private boolean isPress = false;

    public LongPressButton(Context context) {
        super(context);
    }

    public LongPressButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLongPressListener(LongPressListener longPressListener) {
        mLongPressListener = longPressListener;
    }

    /**
     * Builds the view's rectangle in screen coordinates: a view at (100, 200) sized 50 by 40 gives
     * (100, 200, 150, 240), comparable with MotionEvent raw coordinates.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public boolean isPress() {
        return isPress;
    }

    /**
     * Returns true for every event, so this view keeps getting the rest of the gesture; the normal
     * click handling is not reached from here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    onLongPressDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断手指移动范围，出了按钮范围就结束录音
                if (!calcViewScreenLocation(this).contains(ev.getRawX(), ev.getRawY())) {
                    onLongPressUp();
                }
                break;
            // A cancelled gesture ends the press wherever it is, as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onLongPressUp();
                break;
            default:
                break;
        }
        return true;
    }

    public void enable(boolean enable) {
        setEnabled(enable);
        LanguageContextWrapper.updateRes(getContext());
        if (!isEnabled()) {
            // The pressed image marks the disabled state.
            setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_dtf_luying_press));
        } else {
            setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_dtf_luying_default));
            isPress = false;
        }
    }

    public void onLongPressDown() {
        LOG.i(TAG, "onLongPressDown");
        // Ignores a second down while a press is active, so the listener sees one start per press.
        if (isPress) {
            return;
        }
        isPress = true;
        if (mLongPressListener != null) {
            mLongPressListener.onLongPressDown();
        }
    }

    public void onLongPressUp() {
        LOG.i(TAG, "onLongPressUp");
        if (!isPress) {
            return;
        }
        isPress = false;
        if (mLongPressListener != null) {
            mLongPressListener.onLongPressUp();
        }
    }

    public interface LongPressListener {
        void onLongPressDown();

        void onLongPressUp();
    }
}
