/*
 * Reads and writes voice history rows through the shared DaoSession and returns them in pages of
 * fifteen, newest-first by id. Each new instance fetches its own DAO, so GreenDaoDbManager.init
 * must have run first.
 */
package cn.garsalix.cattranslator.function.db.greendao.manager;

import androidx.annotation.Nullable;

import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.function.db.greendao.DaoSession;
import cn.garsalix.cattranslator.function.db.greendao.HistoryVoiceItemDao;

import java.util.List;

public class HistoryVoiceDbManager {

  public static final int HISTORY_VOICE_PER_PAGE_MAX = 15;
  private HistoryVoiceItemDao mHistoryVoiceItemDao;

  public HistoryVoiceDbManager() {
    DaoSession daoSession = GreenDaoDbManager.getInstance().getDaoSession();
    mHistoryVoiceItemDao = daoSession.getHistoryVoiceItemDao();
  }

  public void insertOrReplace(HistoryVoiceItem historyVoiceItem) {
    mHistoryVoiceItemDao.insertOrReplace(historyVoiceItem);
  }

  @Nullable
  public List<HistoryVoiceItem> loadAll() {
    return mHistoryVoiceItemDao.loadAll();
  }

  public List<HistoryVoiceItem> getPageList(int page) {
    // Page 0 is the newest fifteen rows; page 1 skips 15 and returns rows 16 to 30, and a page
    // past the end returns an empty list.
    return mHistoryVoiceItemDao.queryBuilder().orderDesc(HistoryVoiceItemDao.Properties.Id).offset(page * HISTORY_VOICE_PER_PAGE_MAX).limit(HISTORY_VOICE_PER_PAGE_MAX).list();
  }

  public void deleteAll() {
    mHistoryVoiceItemDao.deleteAll();
  }


}
