/*
 * Grid view that measures to its full content height instead of a height limited by its parent.
 */
package cn.garsalix.view.gv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewImp extends GridView{
    public GridViewImp(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，让所有条目都展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        // The shift keeps the size within the bits MeasureSpec reserves for size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
