/*
 * Gives one shared access point to the emoji package table. On first use it opens the DAO through
 * the database singleton and, if the table has no rows, seeds six default items. Reads return rows
 * newest-first by id, either as a fixed first batch of twelve or as pages of six.
 * GreenDaoDbManager.init must run before the first getInstance call here, because the holder's
 * constructor asks that singleton for its session.
 */
package cn.garsalix.cattranslator.function.db.greendao.manager;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.function.db.greendao.DaoSession;
import cn.garsalix.cattranslator.function.db.greendao.EmojiPackageItemDao;

import java.util.LinkedList;
import java.util.List;

public class EmojiPackageItemDbManager {

  private static final String TAG = "EmojiPackageItemDbManager";
  /**
   * Static cache of the default items, filled once, so asking for the defaults again never doubles
   * the list.
   */
  private static List<EmojiPackageItem> mEmojiPackageList = new LinkedList<>();
  private EmojiPackageItemDao mEmojiPackageItemDao;
  /**
   * Plain in-memory value that is never written to the database; it starts at 0 in each process.
   */
  private long position = 0;

  private EmojiPackageItemDbManager() {
    DaoSession daoSession = GreenDaoDbManager.getInstance().getDaoSession();
    mEmojiPackageItemDao = daoSession.getEmojiPackageItemDao();
    // Seeding happens only on an empty table, so rows that were added or replaced survive later
    // launches.
    if (mEmojiPackageItemDao.count() == 0) {
      // 初始化表情包
      insertOrReplaceList(getDefaultEmojiPackageList());
    }
  }

  public static EmojiPackageItemDbManager getInstance() {
    return EmojiPackageItemDbManager.SingletonHolder.instance;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  public long getPosition() {
    return this.position;
  }

  public void insertOrReplaceList(List<EmojiPackageItem> list) {
    mEmojiPackageItemDao.insertOrReplaceInTx(list);
  }

  public void insertOrReplace(EmojiPackageItem item) {
    // Every single insert is logged at warn level with the item's toString output.
    LOG.w(TAG, "insertOrReplace" + item.toString());
    mEmojiPackageItemDao.insertOrReplace(item);
  }

  public List<EmojiPackageItem> list() {
    // Returns at most the twelve highest ids in descending order, whatever the table size.
    return mEmojiPackageItemDao.queryBuilder().orderDesc(EmojiPackageItemDao.Properties.Id).offset(0).limit(12).list();
  }

  public List<EmojiPackageItem> getPageList(int page) {
    // Pages start at 0: page 2 skips 12 rows and returns the 13th to 18th highest ids, or fewer
    // rows on the last page.
    return mEmojiPackageItemDao.queryBuilder().orderDesc(EmojiPackageItemDao.Properties.Id).offset(page * 6).limit(6).list();
  }

  public List<EmojiPackageItem> findItemById(int id) {
    // Returns an empty list when no row has this id.
    return mEmojiPackageItemDao.queryBuilder().where(EmojiPackageItemDao.Properties.Id.eq(id)).list();
  }

  public long getCount() {
    return mEmojiPackageItemDao.count();
  }

  public boolean isEmpty() {
    return mEmojiPackageItemDao.count() == 0;
  }

  public void deleteAll() {
    mEmojiPackageItemDao.deleteAll();
  }

  private List<EmojiPackageItem> getDefaultEmojiPackageList() {
    if (mEmojiPackageList.isEmpty()) {
      mEmojiPackageList.add(new EmojiPackageItem(0L, "ic_tdf_eager", "ed_emoji_eager", true));
      mEmojiPackageList.add(new EmojiPackageItem(1L, "ic_tdf_dote", "ed_emoji_dote", true));
      mEmojiPackageList.add(new EmojiPackageItem(2L, "ic_tdf_melancholy", "ed_emoji_melancholy", true));
      mEmojiPackageList.add(new EmojiPackageItem(3L, "ic_tdf_happy", "ed_emoji_happy", true));
      mEmojiPackageList.add(new EmojiPackageItem(4L, "ic_tdf_depressed", "ed_emoji_depressed", true));
      mEmojiPackageList.add(new EmojiPackageItem(EmojiPackageItem.ADD_ID, "ic_tdf_add_emoji", "ed_emoji_add", true));
    }
    return mEmojiPackageList;
  }

  protected static class SingletonHolder {
    static EmojiPackageItemDbManager instance = new EmojiPackageItemDbManager();
  }
}
