/*
 * Drives MainActivity and TestActivity through the picture flows, with PhoneMedia answering each
 * camera, gallery and crop request. The checks read rendered pixels, the saved profile, the emoji
 * database and the files the StubServer writes under uploads. Each flow runs in order: click,
 * answer the picture request, answer the crop, then type a name into the dialog. assertShows, name
 * and uploaded wait or assert on the results, and teasingPage and tapEmoji reach the emoji strip.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.data.items.CatItem;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageFileManager;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.main.fragment.TeasingFragment;
import cn.garsalix.cattranslator.module.start.SplashActivity;
import cn.garsalix.cattranslator.module.test.TestActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The custom cat, the emoji pictures and TestActivity. Drawing is real, so what a view shows can be
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends AppTestBase {

    /** Waits until the middle of the view shows the middle colour of the given picture. */
    private static void assertShows(byte[] picture, ImageView view) {
        // Only the centre pixel is compared, so the view's scaling must keep the picture's centre
        // colour at its own centre.
        Bitmap given = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        int expected = given.getPixel(given.getWidth() / 2, given.getHeight() / 2);
        int[] seen = new int[1];
        // The view is redrawn on each poll because the image can arrive after the click returns. A
        // one-element array lets the lambda record the last colour for the failure message.
        boolean shows = AppDriver.waitFor(() -> {
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            seen[0] = shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            return seen[0] == expected;
        }, 5000);
        // The message shows both colours as eight hex digits of ARGB.
        assertTrue(String.format("shows #%08x, not #%08x", seen[0], expected), shows);
    }

    /** Types the name into the showing name dialog and presses OK; OK stays off while it's empty. */
    private static void name(Activity activity, String name) {
        EditText field = (EditText) AppDriver.find(activity, "et_name");
        // OK must start disabled, which only holds while the field is still empty when this runs.
        assertFalse(AppDriver.find(activity, "btn_ok").isEnabled());
        field.setText(name);
        assertTrue(AppDriver.find(activity, "btn_ok").isEnabled());
        AppDriver.click(activity, "btn_ok");
    }

    /**
     * Waits up to 5000 ms because the upload only reaches the server some time after the name is
     * confirmed.
     */
    private byte[] uploaded(String path) {
        File file = new File(uploads, path);
        assertTrue(path, AppDriver.waitFor(file::exists, 5000));
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void customCatGetsItsPictureAndNameKeepsThemAndUploadsThePicture() throws Exception {
        byte[] picture = PhoneMedia.picture("ic_dog_lihua");
        MainActivity main = startMain();
        AppDriver.click(main, "layout_type_info");
        AppDriver.click(main, "btn_select_image");
        AppDriver.click(main, "btn_image_file");
        // The first answer supplies the picture to the request with code 10087. The second answers
        // the crop, code 10088, which copies that picture to the crop output.
        assertEquals(10087, PhoneMedia.answer(main, picture).requestCode);
        assertEquals(10088, PhoneMedia.answer(main, null).requestCode);
        assertEquals("Name your cat", text(main, "tv_title"));
        ((EditText) AppDriver.find(main, "et_name")).setText("Mimi");
        ((EditText) AppDriver.find(main, "et_name")).setText("");
        // The field was filled and emptied just before, so name's first assertion checks that OK
        // turns off again when the text is cleared.
        name(main, "Mimi");

        assertEquals("Mimi", text(main, "tv_type_name"));
        assertShows(picture, (ImageView) AppDriver.find(main, "iv_type_head"));
        CatItem cat = ProfileApp.getInstance().getDogItem();
        assertTrue(cat.isCustom());
        assertEquals("content://media" + ImageFileManager.getInstance().getCropImageFile().getPath(), cat.getIconUri());
        assertArrayEquals(picture, uploaded("avatar/Mimi.jpg"));

        // A restart from the splash screen must restore both name and picture from what was saved,
        // not from memory.
        Activity again = AppDriver.restart(SplashActivity.class);
        assertEquals("Mimi", text(again, "tv_type_name"));
        assertShows(picture, (ImageView) AppDriver.find(again, "iv_type_head"));
        assertEquals(cat.getIconUri(), ProfileApp.getInstance().getDogItem().getIconUri());
    }

    @Test
    public void aCropAnswerWhosePictureTheAppLostNamesNoCat() throws Exception {
        MainActivity main = startMain();
        AppDriver.click(main, "layout_type_info");
        AppDriver.click(main, "btn_select_image");
        AppDriver.click(main, "btn_image_file");
        PhoneMedia.answer(main, PhoneMedia.picture("ic_dog_lihua"));
        // The app's process ended while the crop ran; the new one gets the crop's answer.
        AppDriver.resetSingletons();
        assertEquals(10088, PhoneMedia.answer(main, null).requestCode);
        name(main, "Mimi");

        // Naming closes the dialog, but the cat stays a non-custom one because the new state lost
        // the picture.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ProfileApp.getInstance().getDogItem().isCustom());
    }

    private static MainActivity teasingPage(MainActivity main) {
        // After the tab click, a one-second settle lets the page and its fragment come up before
        // the strip is searched.
        AppDriver.click(main, "tab_teasing");
        AppDriver.settle(Duration.ofSeconds(1));
        return main;
    }

    private static void tapEmoji(MainActivity main, int position) {
        RecyclerView strip = (RecyclerView) AppDriver.find(main, "recycle_view");
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the strip
        // scrolls first and settles briefly.
        strip.scrollToPosition(position);
        AppDriver.settle(Duration.ofMillis(100));
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle(Duration.ofMillis(100));
    }

    @Test
    public void addedEmojiComesRightAfterTheAddCellAndIsCounted() throws Exception {
        byte[] picture = PhoneMedia.picture("ic_tdf_happy");
        MainActivity main = teasingPage(startMain());
        // Position 0 is the add cell.
        tapEmoji(main, 0);
        AppDriver.click(main, "btn_take_photo");
        // The take-photo flow uses codes 10093 for the camera and 10095 for its crop.
        assertEquals(10093, PhoneMedia.answer(main, picture).requestCode);
        assertEquals(10095, PhoneMedia.answer(main, null).requestCode);
        assertEquals("Name this emoji", text(main, "tv_title"));
        name(main, "Happy cat");
        AppDriver.settle(Duration.ofMillis(100));

        List<EmojiPackageItem> items = EmojiPackageItemDbManager.getInstance().list();
        // The new emoji lands at index 1, right after the add cell, with id 5.
        assertEquals(5L, items.get(1).getId());
        assertEquals("Happy cat", items.get(1).getName());
        // The count leaves out the add cell: before adding there are five emojis, after it six, so
        // "6/12".
        assertEquals("6/12", text(main, "tv_emoji_num"));
        RecyclerView strip = (RecyclerView) AppDriver.find(main, "recycle_view");
        android.view.View cell = strip.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Happy cat", ((android.widget.TextView) cell.findViewById(R.id.text_view)).getText().toString());
        assertShows(picture, cell.findViewById(R.id.image_view));
        assertArrayEquals(picture, uploaded("picture/Happy cat.jpg"));
    }

    @Test
    public void replacingChangesThatCellOnlyAndAtTwelveTheAddCellIsReplaced() throws Exception {
        MainActivity main = teasingPage(startMain());
        // Position 3 holds a default emoji. Choosing a picture for it replaces that item instead
        // of adding one, so the request codes are 10091 and 10092.
        tapEmoji(main, 3);
        AppDriver.click(main, "btn_image_file");
        assertEquals(10091, PhoneMedia.answer(main, PhoneMedia.picture("ic_tdf_dote")).requestCode);
        assertEquals(10092, PhoneMedia.answer(main, null).requestCode);
        name(main, "Sleepy");

        EmojiPackageItemDbManager manager = EmojiPackageItemDbManager.getInstance();
        List<EmojiPackageItem> items = manager.list();
        // Still six rows: the add cell and five emojis. Only index 3 changed, keeping id 2 and
        // taking the new name, while the rest stay default, so the count stays "5/12".
        assertEquals(6, items.size());
        assertEquals(2L, items.get(3).getId());
        assertEquals("Sleepy", items.get(3).getName());
        for (int i : new int[]{0, 1, 2, 4, 5}) {
            assertTrue(items.get(i).getIsDefault());
        }
        assertEquals("5/12", text(main, "tv_emoji_num"));

        // Ids 5 to 10 are six more items, bringing the emojis to 11.
        for (long id = 5; id <= 10; id++) {
            manager.insertOrReplace(new EmojiPackageItem(id, "content://media/external/images/media/1", "e" + id));
        }
        // The rows were written behind the screen's back, so the teasing fragment is told to
        // reload before the count is read.
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof TeasingFragment) {
                ((TeasingFragment) page).onDataInvalid();
            }
        }
        AppDriver.settle(Duration.ofMillis(100));
        assertEquals("11/12", text(main, "tv_emoji_num"));
        // With 11 emojis, filling the add cell makes the twelfth. It uses the same 10091 picture
        // request as a replacement.
        tapEmoji(main, 0);
        AppDriver.click(main, "btn_image_file");
        assertEquals(10091, PhoneMedia.answer(main, PhoneMedia.picture("ic_tdf_eager")).requestCode);
        PhoneMedia.answer(main, null);
        name(main, "Last");

        items = manager.list();
        assertEquals(12, items.size());
        // At twelve the add cell's own slot, index 0, becomes the new emoji, named "Last", and
        // there are 12 rows with no separate add cell.
        assertTrue(items.get(0).isAddId());
        assertEquals("Last", items.get(0).getName());
        assertEquals("12/12", text(main, "tv_emoji_num"));
    }

    @Test
    public void testScreenToastsTheUniqueIdAndShowsAPickedCroppedImage() throws Exception {
        // Each button press toasts an id. It must be present and not the text "null", and a second
        // press must show the same id.
        Activity test = AppDriver.start(TestActivity.class);
        AppDriver.click(test, "button");
        String id = ShadowToast.getTextOfLatestToast();
        assertFalse(id.isEmpty() || id.equals("null"));
        AppDriver.click(test, "button");
        assertEquals(id, ShadowToast.getTextOfLatestToast());

        // A pick started directly with request code 10087. The gallery and crop answers follow,
        // then the name dialog, after which the image view holds a drawable.
        ImageSelectUtil.selectImage(test, 10087);
        PhoneMedia.answer(test, PhoneMedia.picture("ic_dog_bosi"));
        PhoneMedia.answer(test, null);
        name(test, "Bosi");
        assertNotNull(((ImageView) AppDriver.find(test, "image_view")).getDrawable());
    }
}
