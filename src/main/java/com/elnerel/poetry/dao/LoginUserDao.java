/*
 * Maps LoginUser to the LOGIN_USER table, with the columns userid, nickname, token and telephone.
 * The table has no primary key: the key type is Void, readKey and getKey return null, hasKey is
 * false, and updateKeyAfterInsert leaves the entity unchanged. bindValues writes the fields in
 * column order for statements, and readEntity reads them back in the same order from a cursor
 * starting at an offset.
 */
package com.elnerel.poetry.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnerel.poetry.entity.LoginUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_USER".
 */
public class LoginUserDao extends AbstractDao<LoginUser, Void> {

    public static final String TABLENAME = "LOGIN_USER";

    /**
     * Properties of entity LoginUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property ordinals 0 to 3 follow the column order in createTable and the cursor
         * offsets in readEntity, and each statement bind index is the ordinal plus 1. Changing one
         * order means changing all three.
         */
        public final static Property useridProperty = new Property(0, int.class, "userid", false, "USERID");
        public final static Property nicknameProperty = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property tokenProperty = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property telephoneProperty = new Property(3, String.class, "telephone", false, "TELEPHONE");
    }


    public LoginUserDao(DaoConfig config) {
        super(config);
    }

    public LoginUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only USERID is NOT NULL; the three text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER\" (" + //
                "\"USERID\" INTEGER NOT NULL ," + // 0: userid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"TOKEN\" TEXT," + // 2: token
                "\"TELEPHONE\" TEXT);"); // 3: telephone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUser entity) {
        // Clearing first makes a null field bind as NULL, instead of keeping the value from the
        // previous entity on a reused statement.
        stmt.clearBindings();
        // userid is a primitive and is always bound at index 1.
        stmt.bindLong(1, entity.getUserid());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(4, telephone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUser entity) {
        // Same binding for the platform SQLiteStatement; the two overloads must stay identical in
        // order and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserid());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(4, telephone);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is never a key to read.
        return null;
    }

    @Override
    public LoginUser readEntity(Cursor cursor, int offset) {
        // Builds an empty LoginUser and fills it through the three-argument overload, so the
        // column reading lives in one place.
        LoginUser entity = new LoginUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginUser entity, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor. NULL text columns
        // become null, not empty strings.
        entity.setUserid(cursor.getInt(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTelephone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Void updateKeyAfterInsert(LoginUser entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(LoginUser entity) {
        return null;
    }

    @Override
    public boolean hasKey(LoginUser entity) {
        // TODO
        return false;
    }

    /**
     * Returns true, so the base DAO may write values back into an existing LoginUser instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
