/*
 * Maps PlayHistory to the PLAY_HISTORY table: eight columns with an auto-increment _id primary key
 * held as a Long. An entity inserted without an id gets the new row id written back through
 * updateKeyAfterInsert, and hasKey then reports it as saved. bindValues and readEntity follow the
 * same column order; the two bindValues overloads cover the greenDAO statement wrapper and the
 * platform SQLiteStatement.
 */
package com.elnerel.poetry.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnerel.poetry.entity.PlayHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_HISTORY".
 */
public class PlayHistoryDao extends AbstractDao<PlayHistory, Long> {

    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Properties of entity PlayHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is flagged as the primary key, stored in the column "_id". Ordinals 0 to 7 give
         * the column order and the cursor offsets, and bind indexes are the ordinal plus 1; for
         * example, reciteId has ordinal 2, bind index 3 and cursor offset + 2.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property playUserIdProperty = new Property(1, String.class, "playUserId", false, "PLAY_USER_ID");
        /**
         * reciteId and playTime are primitives with NOT NULL columns; all the String properties
         * may be NULL.
         */
        public final static Property reciteIdProperty = new Property(2, int.class, "reciteId", false, "RECITE_ID");
        public final static Property reciteImgProperty = new Property(3, String.class, "reciteImg", false, "RECITE_IMG");
        public final static Property poetryTitleProperty = new Property(4, String.class, "poetryTitle", false, "POETRY_TITLE");
        public final static Property reciteUserIdProperty = new Property(5, String.class, "reciteUserId", false, "RECITE_USER_ID");
        public final static Property reciteUserNickNameProperty = new Property(6, String.class, "reciteUserNickName", false, "RECITE_USER_NICK_NAME");
        public final static Property playTimeProperty = new Property(7, long.class, "playTime", false, "PLAY_TIME");
    }


    public PlayHistoryDao(DaoConfig config) {
        super(config);
    }

    public PlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAY_USER_ID\" TEXT," + // 1: playUserId
                "\"RECITE_ID\" INTEGER NOT NULL ," + // 2: reciteId
                "\"RECITE_IMG\" TEXT," + // 3: reciteImg
                "\"POETRY_TITLE\" TEXT," + // 4: poetryTitle
                "\"RECITE_USER_ID\" TEXT," + // 5: reciteUserId
                "\"RECITE_USER_NICK_NAME\" TEXT," + // 6: reciteUserNickName
                "\"PLAY_TIME\" INTEGER NOT NULL );"); // 7: playTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistory entity) {
        // Clearing first makes a null field bind as NULL, instead of keeping the previous entity's
        // value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new id to the inserted row.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playUserId = entity.getPlayUserId();
        if (playUserId != null) {
            stmt.bindString(2, playUserId);
        }
        // The primitive columns are bound every time; only the object fields are skipped when
        // null.
        stmt.bindLong(3, entity.getReciteId());

        String reciteImg = entity.getReciteImg();
        if (reciteImg != null) {
            stmt.bindString(4, reciteImg);
        }

        String poetryTitle = entity.getPoetryTitle();
        if (poetryTitle != null) {
            stmt.bindString(5, poetryTitle);
        }

        String reciteUserId = entity.getReciteUserId();
        if (reciteUserId != null) {
            stmt.bindString(6, reciteUserId);
        }

        String reciteUserNickName = entity.getReciteUserNickName();
        if (reciteUserNickName != null) {
            stmt.bindString(7, reciteUserNickName);
        }
        stmt.bindLong(8, entity.getPlayTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistory entity) {
        // Same binding as the overload above, for the platform statement; keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playUserId = entity.getPlayUserId();
        if (playUserId != null) {
            stmt.bindString(2, playUserId);
        }
        stmt.bindLong(3, entity.getReciteId());

        String reciteImg = entity.getReciteImg();
        if (reciteImg != null) {
            stmt.bindString(4, reciteImg);
        }

        String poetryTitle = entity.getPoetryTitle();
        if (poetryTitle != null) {
            stmt.bindString(5, poetryTitle);
        }

        String reciteUserId = entity.getReciteUserId();
        if (reciteUserId != null) {
            stmt.bindString(6, reciteUserId);
        }

        String reciteUserNickName = entity.getReciteUserNickName();
        if (reciteUserNickName != null) {
            stmt.bindString(7, reciteUserNickName);
        }
        stmt.bindLong(8, entity.getPlayTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null when the _id column is NULL, and the id otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayHistory readEntity(Cursor cursor, int offset) {
        // The arguments follow the PlayHistory constructor's parameter order, which must match the
        // column order; for example, offset + 0 is the id and offset + 7 is playTime.
        PlayHistory entity = new PlayHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playUserId
            cursor.getInt(offset + 2), // reciteId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reciteImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poetryTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reciteUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reciteUserNickName
            cursor.getLong(offset + 7) // playTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayHistory entity, int offset) {
        // Fills an existing instance, for the case where the base DAO reuses an entity rather than
        // building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReciteId(cursor.getInt(offset + 2));
        entity.setReciteImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoetryTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReciteUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReciteUserNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayTime(cursor.getLong(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(PlayHistory entity, long rowId) {
        // Copies SQLite's row id into the entity and returns it; for example, the first insert
        // into an empty table gives rowId 1, so the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayHistory entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayHistory entity) {
        // True once the entity has an id, such as after insert; unlike getKey, a null entity
        // throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
