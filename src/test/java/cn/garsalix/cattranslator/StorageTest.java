/*
 * Checks what the first start seeds and how the emoji, history and breed stores order and page
 * their rows. It compares the database managers' lists with what the screens show. Emoji lists
 * start with the EmojiPackageItem.ADD_ID cell followed by ids from highest to lowest, and the ids
 * helper turns them into comparable lists. The history is read newest first, and the chosen breed
 * must survive a restart through SplashActivity.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.start.SplashActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * What the history, the breed choice and the emoji pictures store.
 */
public class StorageTest extends AppTestBase {

    @Test
    public void firstStartSeedsTheDefaultEmojiWithTheAddCellFirst() {
        MainActivity main = startMain();
        AppDriver.click(main, "tab_teasing");
        AppDriver.settle(java.time.Duration.ofSeconds(1));

        // The counter shows five seeded pictures out of twelve and leaves out the add cell, while
        // the list and the adapter hold six entries including it.
        assertEquals("5/12", text(main, "tv_emoji_num"));
        assertEquals(List.of((long) EmojiPackageItem.ADD_ID, 4L, 3L, 2L, 1L, 0L),
                ids(EmojiPackageItemDbManager.getInstance().list()));
        assertEquals(6, ((RecyclerView) AppDriver.find(main, "recycle_view")).getAdapter().getItemCount());
    }

    @Test
    public void emojiPagesHoldSixRowsAndTheListTwelveNewestFirst() {
        EmojiPackageItemDbManager manager = EmojiPackageItemDbManager.getInstance();
        // After inserting ids 5 to 19, list() keeps twelve entries: the add cell plus the eleven
        // highest ids, 19 down to 9. getPageList splits these into pages of six, so page 1 is 14
        // down to 9.
        for (long id = 5; id < 20; id++) {
            manager.insertOrReplace(new EmojiPackageItem(id, "content://media/external/images/media/" + id, "e" + id));
        }
        assertEquals(12, manager.list().size());
        assertEquals(List.of((long) EmojiPackageItem.ADD_ID, 19L, 18L, 17L, 16L, 15L), ids(manager.getPageList(0)));
        assertEquals(List.of(14L, 13L, 12L, 11L, 10L, 9L), ids(manager.getPageList(1)));
    }

    @Test
    public void historyDialogListsTheNewestFifteenOrAnEmptyRow() {
        MainActivity main = startMain();
        AppDriver.click(main, "btn_history_voice");
        RecyclerView list = (RecyclerView) AppDriver.find(main, "recycle_view");
        // With no history, the adapter still has one item, the empty row reading "No recordings
        // yet".
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(main).contains("No recordings yet"));
        AppDriver.click(main, "btn_close");

        HistoryVoiceDbManager manager = new HistoryVoiceDbManager();
        // Sixteen rows are one more than the fifteen the dialog lists.
        for (int i = 1; i <= 16; i++) {
            manager.insertOrReplace(new HistoryVoiceItem("words " + i, "barking/purr.wav"));
        }
        AppDriver.click(main, "btn_history_voice");
        list = (RecyclerView) AppDriver.find(main, "recycle_view");
        // The dialog holds fifteen rows, newest first, so "words 16" is shown and "words 1" is
        // left alone as the first row of page 1.
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(main).contains("words 16"));
        assertEquals("words 1", manager.getPageList(1).get(0).getHistoryText());
        assertEquals("words 16", manager.getPageList(0).get(0).getHistoryText());
    }

    @Test
    public void chosenBreedShowsAndStaysAfterANewStart() {
        MainActivity main = startMain();
        AppDriver.click(main, "layout_type_info");
        RecyclerView breeds = (RecyclerView) AppDriver.find(main, "recycle_view");
        // Ten breeds are offered; position 2 is the one that shows as "Ragdoll".
        assertEquals(10, breeds.getAdapter().getItemCount());
        View ragdoll = breeds.findViewHolderForAdapterPosition(2).itemView;
        ragdoll.performClick();

        assertEquals("Ragdoll", text(main, "tv_type_name"));
        // The choice is stored in ProfileApp under the name id "ed_buou", and the restart below
        // must still show it.
        assertEquals("ed_buou", ProfileApp.getInstance().getDogItem().getNameId());
        Activity again = AppDriver.restart(SplashActivity.class);
        assertEquals("Ragdoll", text(again, "tv_type_name"));
    }

    /**
     * Maps items to their ids in list order, so a whole ordering can be checked with one
     * assertEquals.
     */
    private static List<Long> ids(List<EmojiPackageItem> items) {
        List<Long> ids = new ArrayList<>();
        for (EmojiPackageItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
