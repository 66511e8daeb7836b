/*
 * RecyclerView decoration that draws a drawable as a divider after each visible child, in a
 * vertical or a horizontal list. getItemOffsets reserves space after each item the size of the
 * drawable. onDraw paints the drawable as lines or columns, chosen by the orientation given to the
 * constructor or to setOrientation.
 */
package cn.garsalix.view.rv.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public static final int HORIZONTAL_LIST = RecyclerView.HORIZONTAL;
    public static final int VERTICAL_LIST = RecyclerView.VERTICAL;

    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        setOrientation(orientation);
    }

    /**
     * 设置方向
     */
    public void setOrientation(int orientation) {
        // Any value other than the two RecyclerView constants throws, so mOrientation is always
        // one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
        // A vertical list is divided by horizontal lines, and a horizontal list by vertical ones.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 画横线, 这里的parent其实是显示在屏幕显示的这部分
     */
    public void drawVertical(Canvas c, RecyclerView parent) {

        // Lines span the parent's width minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin: with bottomMargin 4 and intrinsic
            // height 2, a child whose bottom is at 100 gets a line from 104 to 106.
            final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 画竖线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same rule applies sideways: the column starts after the right margin and is as
            // wide as the drawable's intrinsic width.
            final int left = child.getRight() + lp.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The last item also gets the offset, matching onDraw, which draws after every child
        // including the last.
        if (mOrientation == VERTICAL_LIST) {
            // 画横线,就是往下偏移分割线的高度
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // 画竖线
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
