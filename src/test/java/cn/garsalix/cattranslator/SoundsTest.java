/*
 * Drives the main screen's teasing grid and the history dialog by tapping rows, then checks which
 * rows show as playing. For the grid, the play state is read from the items of
 * EmulateData.getTeasingEmulateList(). For history rows, it is read from whether the row's voice
 * icon holds a LottieDrawable. Each test advances the main looper by AppDriver.SOUND_MILLIS so a
 * sound can run out, then polls until the play marks clear. The history test stores its rows
 * before startMain so the dialog opens with them.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.data.items.TeasingItem;
import cn.garsalix.cattranslator.data.profile.EmulateData;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.main.adapter.TeasingAdapter;

import com.airbnb.lottie.LottieDrawable;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The teasing sounds and the playing of a history row.
 */
public class SoundsTest extends AppTestBase {

    /**
     * Collects the indexes whose item reports isPlaying, in ascending order, so a test can compare
     * the result with List.of(2, 21) in one assertion; an empty list means nothing plays.
     */
    private static List<Integer> playingTeasingRows() {
        List<Integer> rows = new ArrayList<>();
        List<TeasingItem> items = EmulateData.getTeasingEmulateList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isPlaying()) {
                rows.add(i);
            }
        }
        return rows;
    }

    @Test
    public void teasingTapPlaysItsSoundMarksTheRowsWithItsLabelAndLeavingStopsIt() {
        MainActivity main = startMain();
        AppDriver.click(main, "tab_teasing");
        AppDriver.settle(Duration.ofSeconds(1));
        GridView grid = (GridView) AppDriver.find(main, "grid_view");
        assertEquals(23, grid.getAdapter().getCount());
        // Cell 7 shows its tv_new marker while cell 8 hides it, so the marker is decided per cell.
        assertEquals(View.VISIBLE, grid.getChildAt(7).findViewById(R.id.tv_new).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.tv_new).getVisibility());

        // "猫抢食物的声音" is the label of rows 2 and 21.
        grid.getChildAt(2).performClick();
        // The play flag may be set after the click returns, so the test polls for up to 2000 ms
        // before checking which rows carry it.
        assertTrue(AppDriver.waitFor(() -> !playingTeasingRows().isEmpty(), 2000));
        // Every row sharing the tapped cell's label is marked, not only the tapped cell 2.
        assertEquals(List.of(2, 21), playingTeasingRows());
        // Advancing the main looper by SOUND_MILLIS lets the sound reach its end, after which no
        // row may still be marked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppDriver.SOUND_MILLIS));
        assertTrue(AppDriver.waitFor(() -> playingTeasingRows().isEmpty(), 2000));

        grid.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> !playingTeasingRows().isEmpty(), 2000));
        assertEquals(List.of(0), playingTeasingRows());
        // Switching tabs while row 0 still plays must clear its mark after only 100 ms of
        // settling, well before the sound would end by itself.
        AppDriver.click(main, "tab_translator");
        AppDriver.settle(Duration.ofMillis(100));
        assertEquals(List.of(), playingTeasingRows());
    }

    @Test
    public void aNullRowPlaysNothingAndTheOtherRowsStillPlay() {
        MainActivity main = startMain();
        TeasingItem cat = EmulateData.getTeasingEmulateList().get(0);
        // Arrays.asList accepts the null element, so position 0 has no item; clicking its view
        // must neither throw nor keep the click on position 1 from playing.
        TeasingAdapter adapter = new TeasingAdapter(main, Arrays.asList(null, cat));
        // A bare FrameLayout only serves as the parent that getView takes; the adapter is attached
        // to no grid here.
        FrameLayout grid = new FrameLayout(main);
        adapter.getView(0, null, grid).performClick();
        adapter.getView(1, null, grid).performClick();
        assertTrue(AppDriver.waitFor(cat::isPlaying, 2000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppDriver.SOUND_MILLIS));
        assertTrue(AppDriver.waitFor(() -> !cat.isPlaying(), 2000));
    }

    @Test
    public void historyRowTapPlaysItsSoundAndMarksThatRowOnly() {
        // The rows are stored before startMain so they exist when the dialog opens; "first" and
        // "second" both use barking/purr.wav, "third" another file.
        HistoryVoiceDbManager history = new HistoryVoiceDbManager();
        history.insertOrReplace(new HistoryVoiceItem("first", "barking/purr.wav"));
        history.insertOrReplace(new HistoryVoiceItem("second", "barking/purr.wav"));
        history.insertOrReplace(new HistoryVoiceItem("third", "barking/hiss.wav"));
        MainActivity main = startMain();
        AppDriver.click(main, "btn_history_voice");
        RecyclerView list = (RecyclerView) AppDriver.find(main, "recycle_view");

        // Newest first: "second" is row 1 and shares its sound with "first".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 counts as playing once its icon holds a LottieDrawable; rows 0 and 2 must not,
        // although row 2 ("first") uses the same sound file.
        assertTrue(AppDriver.waitFor(() -> playing(list, 1), 3000));
        assertTrue(!playing(list, 0) && !playing(list, 2));

        AppDriver.click(main, "btn_close");
        // The condition never holds, so this only lets 100 ms pass for the close to take effect;
        // its false result is deliberately not asserted.
        AppDriver.waitFor(() -> false, 100);
        assertTrue(!playing(list, 0) && !playing(list, 1) && !playing(list, 2));
    }

    /**
     * A row with no bound holder (findViewHolderForAdapterPosition gives null when the position is
     * not laid out) counts as not playing; otherwise the icon's drawable type decides.
     */
    private static boolean playing(RecyclerView list, int row) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder != null
                && ((com.airbnb.lottie.LottieAnimationView) holder.itemView.findViewById(R.id.iv_voice))
                .getDrawable() instanceof LottieDrawable;
    }
}
