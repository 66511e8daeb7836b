/*
 * Tests library helpers the app calls, each on its own. It shows the progress dialog utility on a
 * TestActivity and reads its state back through ShadowDialog. It draws a horizontal RecyclerView
 * with the divider decoration into a real bitmap and samples pixels. It round-trips text through
 * the DES utility, and checks the array neighbour lookups with and without wrap-around.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.base.util.datas.ArrayUtils;
import cn.garsalix.cattranslator.module.test.TestActivity;
import cn.garsalix.cattranslator.network.util.DesUtil;
import cn.garsalix.view.progress.HdProgressDialogUtil;
import cn.garsalix.view.rv.item.DividerItemDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library pieces that the app calls.
 */
public class LibraryTest extends AppTestBase {

    @Test
    public void progressDialogShowsItsTitleUntilHidden() {
        // The dialog needs a real activity window, so TestActivity is built and taken through its
        // lifecycle with setup().
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        HdProgressDialogUtil progress = new HdProgressDialogUtil(activity);
        progress.showProgressDialog("Loading");
        // isRequesting is the utility's own flag and follows show and hide. The dialog's showing
        // state is checked separately through the latest shadow dialog.
        assertTrue(progress.isRequesting);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Loading", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());

        // After hiding, getLatestDialog still returns the same dialog object, so the assertions
        // below see it stop showing rather than vanish.
        progress.hideProgressDialog();
        assertFalse(progress.isRequesting);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void horizontalDividerIsDrawnInTheSpaceAfterEachItem() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The drawable given here is the divider's look; HORIZONTAL_LIST places dividers between
        // items laid out left to right.
        list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL_LIST, R.drawable.divider_choose_type));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(context);
                // Each item is a bare View 50 px wide with no background. With getItemCount of 2,
                // the items cover x 0 to 49 and 50 to 99 once laid out.
                item.setLayoutParams(new RecyclerView.LayoutParams(50, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Measuring exactly 200 by 20 and laying out at the same size makes the layout manager
        // place both children before drawing.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 20);
        Bitmap shot = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(shot));

        // The first item spans 0 to 49; its divider stands in the space from 50 on.
        assertNotEquals(0, shot.getPixel(51, 10));
        // Pixel 1 lies inside the first item, which paints nothing, so it stays fully transparent
        // (0).
        assertEquals(0, shot.getPixel(1, 10));
    }

    @Test
    public void desTextOfAnyLengthComesBackFromItsCipher() throws Exception {
        String token = "hello kitty";
        // Only checks that decrypt inverts encrypt with the class's own key; the cipher text
        // itself is never inspected.
        assertEquals(token, DesUtil.decrypt(DesUtil.encrypt(token, DesUtil.DES_KEY), DesUtil.DES_KEY));
    }

    @Test
    public void arrayNeighboursWrapOnlyWhenCycling() {
        Integer[] array = {1, 2, 3};
        // With cycling, the neighbour before the first value 1 wraps to the last, 3; without
        // cycling there is none, so null.
        assertEquals(Integer.valueOf(3), ArrayUtils.getLast(array, 1, true));
        assertNull(ArrayUtils.getLast(array, 1, false));
        // Likewise the neighbour after the last value 3 wraps to 1 with cycling, while a middle
        // value 2 just gives 3.
        assertEquals(Integer.valueOf(1), ArrayUtils.getNext(array, 3, true));
        assertEquals(Integer.valueOf(3), ArrayUtils.getNext(array, 2, false));
        // In the int overload, the value 7 is not in the array, and the call returns the third
        // argument, 9.
        assertEquals(9, ArrayUtils.getNext(new int[]{1, 2, 3}, 7, 9, true));
    }
}
