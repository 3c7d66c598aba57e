/*
 * Maps RecordEntity objects to and from rows of RECORD_ENTITY through the hooks greenDAO's
 * AbstractDao calls while inserting, updating and loading. On the way in, bindValues turns the
 * entity into statement parameters 1 to 15. On the way out, readEntity fills an entity from cursor
 * columns counted from the caller's offset. The Properties ordinals, the column order in
 * createTable, the bind indices (ordinal + 1) and the cursor positions (offset + ordinal) must
 * stay in step, so adding or moving a column means changing all four. After an insert, the new _id
 * is copied back into the entity through updateKeyAfterInsert.
 */
package com.kl.common_base.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kl.common_base.bean.RecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD_ENTITY" (written by hand in the form the greenDAO generator uses).
 * YEAR, MONTH and DAY are stored from RecordEntity's local date of createTime so that queries
 * can filter on them; they are not read back, the entity derives them.
 */
public class RecordEntityDao extends AbstractDao<RecordEntity, Long> {

    /**
     * The table name greenDAO uses when it builds SQL for this DAO; createTable spells out the
     * same name by hand.
     */
    public static final String TABLENAME = "RECORD_ENTITY";

    /**
     * Properties of entity RecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the primary key; its column _id is the SQLite row id, so it is a
         * nullable Long that stays null while the entity has no row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Year, Month and Day are int properties over NOT NULL columns, so a QueryBuilder
         * condition such as Properties.Month.eq(3) compares plain integers.
         */
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileMd5 = new Property(6, String.class, "fileMd5", false, "FILE_MD5");
        public final static Property TotalTime = new Property(7, long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
        public final static Property Favorite = new Property(9, int.class, "favorite", false, "FAVORITE");
        public final static Property DocId = new Property(10, String.class, "docId", false, "DOC_ID");
        public final static Property FileUrls = new Property(11, String.class, "fileUrls", false, "FILE_URLS");
        public final static Property AlgoHandleResult = new Property(12, String.class, "algoHandleResult", false, "ALGO_HANDLE_RESULT");
        public final static Property AlgoResultStatus = new Property(13, int.class, "algoResultStatus", false, "ALGO_RESULT_STATUS");
        public final static Property UpdateTime = new Property(14, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public RecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table and its rows untouched; with false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" TEXT," + // 1: createTime
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"FILE_MD5\" TEXT," + // 6: fileMd5
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 7: totalTime
                "\"NOTE\" TEXT," + // 8: note
                "\"FAVORITE\" INTEGER NOT NULL ," + // 9: favorite
                "\"DOC_ID\" TEXT," + // 10: docId
                "\"FILE_URLS\" TEXT," + // 11: fileUrls
                "\"ALGO_HANDLE_RESULT\" TEXT," + // 12: algoHandleResult
                "\"ALGO_RESULT_STATUS\" INTEGER NOT NULL ," + // 13: algoResultStatus
                "\"UPDATE_TIME\" TEXT);"); // 14: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        // greenDAO reuses compiled statements, and a null field below is simply not bound, so
        // clearing first is what turns that parameter into NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id the parameter stays NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT
            // column then receives a fresh row id from SQLite on insert.
            stmt.bindLong(1, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL; the index
        // is the property ordinal plus one, e.g. year (ordinal 2) goes to parameter 3.
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(7, fileMd5);
        }
        stmt.bindLong(8, entity.getTotalTime());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
        stmt.bindLong(10, entity.getFavorite());

        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(11, docId);
        }

        String fileUrls = entity.getFileUrls();
        if (fileUrls != null) {
            stmt.bindString(12, fileUrls);
        }

        String algoHandleResult = entity.getAlgoHandleResult();
        if (algoHandleResult != null) {
            stmt.bindString(13, algoHandleResult);
        }
        stmt.bindLong(14, entity.getAlgoResultStatus());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(15, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // The platform-statement variant wraps the statement and reuses the Database-statement
        // version, so both paths bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of the entity's block, shifted by offset, which is nonzero when these columns
        // follow others in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        RecordEntity entity = new RecordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // Nullable columns are tested with isNull so that NULL becomes null; positions 2 to 4 get
        // no setter call here, so a row read this way leaves those entity fields as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // TOTAL_TIME, FAVORITE and ALGO_RESULT_STATUS are read without an isNull test because
        // their columns are declared NOT NULL.
        entity.setTotalTime(cursor.getLong(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavorite(cursor.getInt(offset + 9));
        entity.setDocId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileUrls(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAlgoHandleResult(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAlgoResultStatus(cursor.getInt(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // greenDAO passes the row id SQLite assigned; storing it in the entity lets later update
        // or delete calls on the same object address this row, and the returned Long is the key
        // greenDAO keeps for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null; the result is
        // true only once an id is stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
