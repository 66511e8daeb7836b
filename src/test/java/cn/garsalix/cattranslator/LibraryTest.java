package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.garsalix.base.util.datas.ArrayUtils;
import cn.garsalix.cattranslator.module.test.TestActivity;
import cn.garsalix.view.progress.HdProgressDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 12: the library pieces.
 */
public class LibraryTest extends AppTestBase {

    @Test
    public void progressDialogShowsItsTitleUntilHidden() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        HdProgressDialogUtil progress = new HdProgressDialogUtil(activity);
        progress.showProgressDialog("Loading");
        assertTrue(progress.isRequesting);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Loading", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());

        progress.hideProgressDialog();
        assertFalse(progress.isRequesting);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void arrayNeighboursWrapOnlyWhenCycling() {
        Integer[] array = {1, 2, 3};
        assertEquals(Integer.valueOf(3), ArrayUtils.getLast(array, 1, true));
        assertNull(ArrayUtils.getLast(array, 1, false));
        assertEquals(Integer.valueOf(1), ArrayUtils.getNext(array, 3, true));
        assertEquals(Integer.valueOf(3), ArrayUtils.getNext(array, 2, false));
        assertEquals(9, ArrayUtils.getNext(new int[]{1, 2, 3}, 7, 9, true));
    }
}
