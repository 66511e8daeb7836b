/*
 * A two-label toggle that always starts with the left label selected and flips on a click anywhere
 * on the view. A click inverts mLeftChecked and repaints both labels, so that exactly one has the
 * selected colour and background. It then reports the new side to the single registered listener.
 * Calling setLeftChecked or setRightChecked directly repaints without notifying the listener.
 */
package cn.garsalix.cattranslator.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garsalix.cattranslator.R;

/**
 * 自定义 SwitchView，有两个主状态左，右
 */
public class SwitchView extends RelativeLayout implements View.OnClickListener {

    private boolean mLeftChecked = true;
    private TextView mTvLeft;
    private TextView mTvRight;
    private SwitchViewClickListerner mSwitchViewClickListerner;

    public SwitchView(Context context) {
        super(context);
        initView(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // Forced true on every constructor path, so the branch below always selects the left
        // label.
        mLeftChecked = true;
        // With attach set to true, inflate returns this layout itself, so the click listener
        // covers the whole switch.
        View view = LayoutInflater.from(context).inflate(R.layout.view_switch, this, true);
        view.setOnClickListener(this);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);
        if (mLeftChecked) {
            setLeftChecked();
        } else {
            setRightChecked();
        }
    }

    /**
     * Needs the labels found in initView; it is called there before any outside caller can reach
     * it.
     */
    public void setLeftChecked() {
        mLeftChecked = true;
        mTvLeft.setTextColor(Color.parseColor("#FFDD8B8E"));
        mTvLeft.setBackgroundResource(R.drawable.bg_sv_selected);
        mTvRight.setTextColor(Color.parseColor("#FFFAC6C8"));
        mTvRight.setBackgroundResource(R.drawable.bg_sv_unselected);
    }

    public void setRightChecked() {
        mLeftChecked = false;
        mTvLeft.setTextColor(Color.parseColor("#FFFAC6C8"));
        mTvLeft.setBackgroundResource(R.drawable.bg_sv_unselected);
        mTvRight.setTextColor(Color.parseColor("#FFDD8B8E"));
        mTvRight.setBackgroundResource(R.drawable.bg_sv_selected);
    }

    /**
     * 判断当前是否选择左边状态
     *
     * @return true 选择左边状态， false 右边
     */
    public boolean isSelectLeft() {
        return mLeftChecked;
    }

    /**
     * 给 SwitchView 设置状态监听器
     *
     * @param switchViewClickListerner 状态监听器
     */
    public void addSwitchViewClickListerner(SwitchViewClickListerner switchViewClickListerner) {
        // Replaces any earlier listener; null is allowed, because onClick checks for it.
        mSwitchViewClickListerner = switchViewClickListerner;
    }

    @Override
    public void onClick(View v) {
        // Example: with the left side selected, a click sets false, paints the right side as
        // selected, and passes false to the listener.
        mLeftChecked = !mLeftChecked;
        if (mLeftChecked) {
            setLeftChecked();
        } else {
            setRightChecked();
        }
        if (mSwitchViewClickListerner != null) {
            mSwitchViewClickListerner.onSwitchViewClick(mLeftChecked);
        }
    }

    public interface SwitchViewClickListerner {

        /**
         * SwitchView 点击事件回调
         *
         * @param isLeftChecked true 是左边被选中状态， false 是右边
         */
        void onSwitchViewClick(boolean isLeftChecked);
    }
}
