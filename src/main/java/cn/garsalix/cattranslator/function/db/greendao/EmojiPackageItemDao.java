/*
 * greenDAO mapping between EmojiPackageItem and the EMOJI_PACKAGE_ITEM table, with six columns
 * addressed by the ordinals in Properties. Writes bind fields to 1-based statement slots equal to
 * ordinal plus one, and reads take cursor columns at offset plus ordinal. The key is a primitive
 * long, so every insert binds the entity's own id instead of letting SQLite pick one, and hasKey
 * is not supported.
 */
package cn.garsalix.cattranslator.function.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.garsalix.cattranslator.data.items.EmojiPackageItem;

/**
 * DAO for table "EMOJI_PACKAGE_ITEM".
 */
public class EmojiPackageItemDao extends AbstractDao<EmojiPackageItem, Long> {

    public static final String TABLENAME = "EMOJI_PACKAGE_ITEM";

    /**
     * Properties of entity EmojiPackageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long: an id is always present, 0 included, and maps to the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property EmojiUrl = new Property(1, String.class, "emojiUrl", false, "EMOJI_URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EmojiUrlId = new Property(3, String.class, "emojiUrlId", false, "EMOJI_URL_ID");
        public final static Property NameId = new Property(4, String.class, "nameId", false, "NAME_ID");
        /**
         * Stored as INTEGER NOT NULL holding 1 or 0.
         */
        public final static Property IsDefault = new Property(5, boolean.class, "isDefault", false, "IS_DEFAULT");
    }


    public EmojiPackageItemDao(DaoConfig config) {
        super(config);
    }

    public EmojiPackageItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the bind and read indexes below;
        // changing a column means changing all three.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_PACKAGE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"EMOJI_URL\" TEXT," + // 1: emojiUrl
                "\"NAME\" TEXT," + // 2: name
                "\"EMOJI_URL_ID\" TEXT," + // 3: emojiUrlId
                "\"NAME_ID\" TEXT," + // 4: nameId
                "\"IS_DEFAULT\" INTEGER NOT NULL );"); // 5: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_PACKAGE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiPackageItem entity) {
        // Clears earlier bindings so a null field leaves its slot NULL rather than a value from
        // the previous entity bound to a reused statement.
        stmt.clearBindings();
        // Slot 1 is the id and is always bound, so an item with id 5 is stored under _id 5.
        stmt.bindLong(1, entity.getId());

        String emojiUrl = entity.getEmojiUrl();
        if (emojiUrl != null) {
            stmt.bindString(2, emojiUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String emojiUrlId = entity.getEmojiUrlId();
        if (emojiUrlId != null) {
            stmt.bindString(4, emojiUrlId);
        }

        String nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindString(5, nameId);
        }
        // true binds 1 and false binds 0, matching the read side's non-zero test.
        stmt.bindLong(6, entity.getIsDefault() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiPackageItem entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement variant, for the platform statement type; the two
        // must stay in step.
        stmt.bindLong(1, entity.getId());

        String emojiUrl = entity.getEmojiUrl();
        if (emojiUrl != null) {
            stmt.bindString(2, emojiUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String emojiUrlId = entity.getEmojiUrlId();
        if (emojiUrlId != null) {
            stmt.bindString(4, emojiUrlId);
        }

        String nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindString(5, nameId);
        }
        stmt.bindLong(6, entity.getIsDefault() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor; the key sits at offset plus
        // 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public EmojiPackageItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor argument order; NULL text columns become null, and
        // any non-zero isDefault reads as true.
        EmojiPackageItem entity = new EmojiPackageItem( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // emojiUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // emojiUrlId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameId
            cursor.getShort(offset + 5) != 0 // isDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmojiPackageItem entity, int offset) {
        // Refreshes an existing object in place, with the same column mapping as the constructor
        // path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setEmojiUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmojiUrlId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDefault(cursor.getShort(offset + 5) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(EmojiPackageItem entity, long rowId) {
        // Writes the row id SQLite returned back into the entity; for an INTEGER PRIMARY KEY
        // column that row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmojiPackageItem entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmojiPackageItem entity) {
        // Always throws: with a primitive id there is no absent-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be updated by key after loading.
        return true;
    }

}
