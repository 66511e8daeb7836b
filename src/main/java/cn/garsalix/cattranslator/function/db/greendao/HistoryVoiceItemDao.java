/*
 * greenDAO mapping between HistoryVoiceItem and the HISTORY_VOICE_ITEM table, with three columns
 * at the ordinals in Properties. Unlike the emoji DAO, the key is a nullable Long. A new item with
 * a null id leaves slot 1 unbound, SQLite assigns the next AUTOINCREMENT value, and
 * updateKeyAfterInsert writes it back so that hasKey turns true.
 */
package cn.garsalix.cattranslator.function.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;

/**
 * DAO for table "HISTORY_VOICE_ITEM".
 */
public class HistoryVoiceItemDao extends AbstractDao<HistoryVoiceItem, Long> {

    public static final String TABLENAME = "HISTORY_VOICE_ITEM";

    /**
     * Properties of entity HistoryVoiceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long, so null can mean not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HistoryText = new Property(1, String.class, "historyText", false, "HISTORY_TEXT");
        public final static Property VoiceId = new Property(2, String.class, "voiceId", false, "VOICE_ID");
    }


    public HistoryVoiceItemDao(DaoConfig config) {
        super(config);
    }

    public HistoryVoiceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids rising and never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_VOICE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY_TEXT\" TEXT," + // 1: historyText
                "\"VOICE_ID\" TEXT);"); // 2: voiceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_VOICE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryVoiceItem entity) {
        // Clears prior bindings so unbound null fields become NULL on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, giving NULL for _id, which makes SQLite choose the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String historyText = entity.getHistoryText();
        if (historyText != null) {
            stmt.bindString(2, historyText);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryVoiceItem entity) {
        // Mirror of the DatabaseStatement variant; keep both in step when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String historyText = entity.getHistoryText();
        if (historyText != null) {
            stmt.bindString(2, historyText);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryVoiceItem readEntity(Cursor cursor, int offset) {
        // Column order matches the table (id, text, voice id), and each NULL column becomes null.
        HistoryVoiceItem entity = new HistoryVoiceItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // historyText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // voiceId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryVoiceItem entity, int offset) {
        // Refreshes an existing object in place, with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistoryText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(HistoryVoiceItem entity, long rowId) {
        // Example: the first insert into an empty table returns row id 1, which is stored as the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryVoiceItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryVoiceItem entity) {
        // True once the entity has an id, whether set by the caller or written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be updated by key.
        return true;
    }

}
