/*
 * Per-session container that builds one DAO for each entity from copies of the master's configs
 * and registers them by entity class. Both DAOs share the session's database and identity-scope
 * type, and clear empties both caches together.
 */
package cn.garsalix.cattranslator.function.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;

/**
 * Holds one DAO per entity for a database session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig emojiPackageItemDaoConfig;
    private final DaoConfig historyVoiceItemDaoConfig;

    private final EmojiPackageItemDao emojiPackageItemDao;
    private final HistoryVoiceItemDao historyVoiceItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session owns its identity scope; if the master never registered this DAO,
        // get returns null and clone throws.
        emojiPackageItemDaoConfig = daoConfigMap.get(EmojiPackageItemDao.class).clone();
        emojiPackageItemDaoConfig.initIdentityScope(type);

        historyVoiceItemDaoConfig = daoConfigMap.get(HistoryVoiceItemDao.class).clone();
        historyVoiceItemDaoConfig.initIdentityScope(type);

        emojiPackageItemDao = new EmojiPackageItemDao(emojiPackageItemDaoConfig, this);
        historyVoiceItemDao = new HistoryVoiceItemDao(historyVoiceItemDaoConfig, this);

        // Maps the entity class to its DAO so the session's generic insert, load and delete calls
        // can find it.
        registerDao(EmojiPackageItem.class, emojiPackageItemDao);
        registerDao(HistoryVoiceItem.class, historyVoiceItemDao);
    }

    /**
     * Drops cached entities only; database rows are untouched, and later loads build fresh
     * objects.
     */
    public void clear() {
        emojiPackageItemDaoConfig.clearIdentityScope();
        historyVoiceItemDaoConfig.clearIdentityScope();
    }

    public EmojiPackageItemDao getEmojiPackageItemDao() {
        return emojiPackageItemDao;
    }

    public HistoryVoiceItemDao getHistoryVoiceItemDao() {
        return historyVoiceItemDao;
    }
}
