/*
 * Maps ChatroomMember objects to and from the ChatroomMember table: it supplies the create and
 * insert SQL, binds the three text fields to statements and content values, reads rows back from
 * cursors, and keys rows on the auto-increment id. The id is left out of inserts so the database
 * assigns it, updateAutoIncrement then writes it back onto the model, and exists treats any
 * positive id as already stored.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ChatroomMember$Adapter extends ModelAdapter<ChatroomMember> {
    @Override
    public Class<ChatroomMember> getModelClass() {
        return ChatroomMember.class;
    }

    @Override
    public String getTableName() {
        return "ChatroomMember";
    }

    @Override
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `ChatroomMember` (`CONTACT_ID`, `CHATROOM_ID`, `USER_ACCOUNT_ID`) VALUES (?, ?, ?)";
    }

    /**
     * Positions 1 to 3 follow the column order of the insert query, and null fields are bound as
     * SQL NULL rather than skipped, so each placeholder is always filled.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, ChatroomMember model) {
        if(model.contact_id != null) {
            statement.bindString(1, model.contact_id);
        } else {
            statement.bindNull(1);
        }

        if(model.chatroom_id != null) {
            statement.bindString(2, model.chatroom_id);
        } else {
            statement.bindNull(2);
        }

        if(model.user_account_id != null) {
            statement.bindString(3, model.user_account_id);
        } else {
            statement.bindNull(3);
        }

    }

    @Override
    public void bindToContentValues(ContentValues contentValues, ChatroomMember model) {
        // Unlike bindToInsertValues, this set carries the id along with the three text columns.
        contentValues.put("id", Long.valueOf(model.id));
        if(model.contact_id != null) {
            contentValues.put("contact_id", model.contact_id);
        } else {
            contentValues.putNull("contact_id");
        }

        if(model.chatroom_id != null) {
            contentValues.put("chatroom_id", model.chatroom_id);
        } else {
            contentValues.putNull("chatroom_id");
        }

        if(model.user_account_id != null) {
            contentValues.put("user_account_id", model.user_account_id);
        } else {
            contentValues.putNull("user_account_id");
        }

    }

    /**
     * Omits id so the autoincrement primary key is generated by the database on insert.
     */
    @Override
    public void bindToInsertValues(ContentValues contentValues, ChatroomMember model) {
        if(model.contact_id != null) {
            contentValues.put("contact_id", model.contact_id);
        } else {
            contentValues.putNull("contact_id");
        }

        if(model.chatroom_id != null) {
            contentValues.put("chatroom_id", model.chatroom_id);
        } else {
            contentValues.putNull("chatroom_id");
        }

        if(model.user_account_id != null) {
            contentValues.put("user_account_id", model.user_account_id);
        } else {
            contentValues.putNull("user_account_id");
        }

    }

    @Override
    public boolean exists(ChatroomMember model) {
        // A model with id 0, the default for a new object, counts as not yet saved, while a model
        // with id 7 counts as existing.
        return model.id > 0L;
    }

    @Override
    public void loadFromCursor(Cursor cursor, ChatroomMember model) {
        // A column missing from the cursor gives -1 and is skipped, leaving that field's current
        // value, so a partial projection loads only the columns it contains.
        int columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            model.id = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("contact_id");
        if(columnIndex != -1) {
            // A stored NULL is mapped back to a null string instead of being read with getString.
            if(cursor.isNull(columnIndex)) {
                model.contact_id = null;
            } else {
                model.contact_id = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("chatroom_id");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.chatroom_id = null;
            } else {
                model.chatroom_id = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("user_account_id");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.user_account_id = null;
            } else {
                model.user_account_id = cursor.getString(columnIndex);
            }
        }

    }

    @Override
    public void updateAutoIncrement(ChatroomMember model, long id) {
        model.id = id;
    }

    @Override
    public long getAutoIncrementingId(ChatroomMember model) {
        return model.id;
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public ConditionQueryBuilder<ChatroomMember> getPrimaryModelWhere(ChatroomMember model) {
        // Builds the WHERE clause id = model.id that targets exactly this row.
        return new ConditionQueryBuilder<>(ChatroomMember.class, Condition.column("id").is(model.id));
    }

    @Override
    public ConditionQueryBuilder<ChatroomMember> createPrimaryModelWhere() {
        // Uses a placeholder instead of a concrete id so the condition can be bound later.
        return new ConditionQueryBuilder<>(ChatroomMember.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS lets the statement run repeatedly without failing when the table is
        // already present.
        return "CREATE TABLE IF NOT EXISTS `ChatroomMember`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `contact_id` TEXT, `chatroom_id` TEXT, `user_account_id` TEXT);";
    }

    @Override
    public final ChatroomMember newInstance() {
        return new ChatroomMember();
    }
}
