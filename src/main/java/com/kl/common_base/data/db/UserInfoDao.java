/*
 * Maps UserInfo objects to and from rows of USER_INFO for greenDAO. bindValues turns an entity
 * into eleven statement parameters, readEntity fills an entity from a cursor row starting at a
 * given offset, and updateKeyAfterInsert copies the new row id back. The property ordinals,
 * createTable's column order, the bind indices (ordinal + 1) and the cursor positions (offset +
 * ordinal) have to match. Every column that is written is also read back.
 */
package com.kl.common_base.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kl.common_base.net.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO" (written by hand in the form the greenDAO generator uses). One row
 * per userId.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The _id column is SQLite's row id; it is a Long so that an entity with no row yet can
         * carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Face = new Property(5, String.class, "face", false, "FACE");
        public final static Property Age = new Property(6, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(9, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(10, int.class, "weight", false, "WEIGHT");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true leaves an existing table and its rows untouched; passing false makes
        // execSQL throw when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because USER_ID is UNIQUE, a plain insert of a second row with the same userId fails
        // with a constraint error, while several rows may hold a NULL userId since SQLite treats
        // NULLs as distinct there.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT UNIQUE ," + // 1: userId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"TOKEN\" TEXT," + // 3: token
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"FACE\" TEXT," + // 5: face
                "\"AGE\" INTEGER NOT NULL ," + // 6: age
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"HEIGHT\" INTEGER NOT NULL ," + // 9: height
                "\"WEIGHT\" INTEGER NOT NULL );"); // 10: weight
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Null fields are skipped below, so clearing resets every parameter to NULL and nothing
        // from the entity bound before carries into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, letting SQLite assign the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(6, face);
        }
        // The four int fields are bound for every row because their columns are NOT NULL; age goes
        // to parameter 7 because its ordinal is 6.
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The platform-statement variant wraps the statement and delegates, so both paths bind the
        // same eleven parameters.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the row's offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Each TEXT column and the id are tested with isNull so a NULL stays null; the int columns
        // at offsets 6, 7, 9 and 10 are read straight with getInt since they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFace(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAge(cursor.getInt(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setWeight(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the row id SQLite chose, so a later update or delete of the same object targets
        // this row by _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument; true only once the
        // entity has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
