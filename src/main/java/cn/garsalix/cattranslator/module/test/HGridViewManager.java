package cn.garsalix.cattranslator.module.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager whose height is the first item's height times the span count, with the width taken
 * from the incoming spec.
 */
public class HGridViewManager extends GridLayoutManager {
    public HGridViewManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public HGridViewManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public HGridViewManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Every row is assumed to be as tall as item 0. With 2 spans and a 120 px item, the height
        // is 240 px. When item 0 can't be had (no items), the grid measures as usual.
        try {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measureWidth = View.MeasureSpec.getSize(widthSpec);
                int measureHeight = view.getMeasuredHeight();
                int row = getSpanCount();
                // height of the first item times the number of rows
                setMeasuredDimension(measureWidth, measureHeight * row);

            }
        } catch (Exception e) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
