/*
 * Maps UserAccount to a table keyed by its text uid. Insert, update and load cover only uid and
 * lastSeen, and lastSeen passes through FlowManager's Date converter. With no autoincrement
 * column, exists asks the database whether a row with this uid is present. The caching hooks also
 * key on uid.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class UserAccount$Adapter extends ModelAdapter<UserAccount> {
    public UserAccount$Adapter() {
    }

    public Class<UserAccount> getModelClass() {
        return UserAccount.class;
    }

    public String getTableName() {
        return "UserAccount";
    }

    /**
     * SQLite matches these upper-case names to the uid and lastSeen columns case-insensitively.
     * bindToStatement binds uid first and then lastSeen.
     */
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `UserAccount` (`UID`, `LASTSEEN`) VALUES (?, ?)";
    }

    /**
     * A null uid or a null converter result binds SQL NULL, so both placeholders are bound on
     * every call.
     */
    public void bindToStatement(SQLiteStatement sqLiteStatement, UserAccount model) {
        if(model.getUid() != null) {
            sqLiteStatement.bindString(1, model.getUid());
        } else {
            sqLiteStatement.bindNull(1);
        }

        Object modelLastSeen = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getLastSeen());
        if(modelLastSeen != null) {
            sqLiteStatement.bindLong(2, ((Long)modelLastSeen).longValue());
        } else {
            sqLiteStatement.bindNull(2);
        }

    }

    /**
     * Identical to bindToInsertValues, because there is no autoincrement column to leave out.
     */
    public void bindToContentValues(ContentValues contentValues, UserAccount model) {
        if(model.getUid() != null) {
            contentValues.put("uid", model.getUid());
        } else {
            contentValues.putNull("uid");
        }

        Object modelLastSeen = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getLastSeen());
        if(modelLastSeen != null) {
            contentValues.put("lastSeen", (Long)modelLastSeen);
        } else {
            contentValues.putNull("lastSeen");
        }

    }

    public void bindToInsertValues(ContentValues contentValues, UserAccount model) {
        if(model.getUid() != null) {
            contentValues.put("uid", model.getUid());
        } else {
            contentValues.putNull("uid");
        }

        Object modelLastSeen = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getLastSeen());
        if(modelLastSeen != null) {
            contentValues.put("lastSeen", (Long)modelLastSeen);
        } else {
            contentValues.putNull("lastSeen");
        }

    }

    /**
     * Runs SELECT ... WHERE uid = model uid and reports whether any row comes back.
     */
    public boolean exists(UserAccount model) {
        return new Select().from(UserAccount.class).where(this.getPrimaryModelWhere(model)).hasData();
    }

    /**
     * A column missing from the cursor leaves that field unchanged, and SQL NULL becomes null. The
     * stored long is turned back into a Date by the Date converter.
     */
    public void loadFromCursor(Cursor cursor, UserAccount model) {
        int index = cursor.getColumnIndex("uid");
        if(index != -1) {
            if(cursor.isNull(index)) {
                model.setUid(null);
            } else {
                model.setUid(cursor.getString(index));
            }
        }

        index = cursor.getColumnIndex("lastSeen");
        if(index != -1) {
            if(cursor.isNull(index)) {
                model.setLastSeen(null);
            } else {
                model.setLastSeen((Date)FlowManager.getTypeConverterForClass(Date.class).getModelValue(Long.valueOf(cursor.getLong(index))));
            }
        }

    }

    /**
     * All caching hooks use uid. The key read from a cursor's uid column is the same string that
     * getCachingId returns for that row.
     */
    public boolean hasCachingId() {
        return true;
    }

    public Object getCachingId(UserAccount model) {
        return model.getUid();
    }

    public String getCachingColumnName() {
        return "uid";
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return cursor.getString(index);
    }

    public ConditionQueryBuilder<UserAccount> getPrimaryModelWhere(UserAccount model) {
        return new ConditionQueryBuilder<>(UserAccount.class, Condition.column("uid").is(model.getUid()));
    }

    public ConditionQueryBuilder<UserAccount> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(UserAccount.class, Condition.column("uid").is("?"));
    }

    public String getCreationQuery() {
        // uid is the primary key, so inserting a second row with an existing uid violates the key
        // constraint.
        return "CREATE TABLE IF NOT EXISTS `UserAccount`(`uid` TEXT, `lastSeen` INTEGER, PRIMARY KEY(`uid`));";
    }

    public final UserAccount newInstance() {
        return new UserAccount();
    }
}
