/*
 * Takes the page count once from the pager's adapter and follows the selected page through a
 * page-change listener, redrawing on each change. onDraw centres the circles in a row three radii
 * apart and uses one shared Paint, switching it between fill and stroke per circle.
 */
package cn.garsalix.view.vp.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One circle a page under a ViewPager; the current page's circle is filled. Its content
 * description reads "current/count" for accessibility.
 */
public class CircleIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 0;
    private int mSelected = 0;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FFDD8B8E"));
        // The outline of unselected circles is 2dp wide.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        // The count is read only here. A null adapter gives zero circles.
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        mSelected = position;
        setContentDescription((position + 1) + "/" + mCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is at most 4dp and never more than half the height. For example, with density
        // 2 and height 20, the radius is min(10, 8) = 8 and the gap is 24. With width 200 and 3
        // pages, start = (200 - 48) / 2 = 76, so the centres fall at 76, 100 and 124.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        float start = (getWidth() - gap * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setStyle(i == mSelected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
