/*
 * Alters the Message table by adding two text columns before migration, then posts a sticky event
 * afterwards so subscribers learn the table changed.
 */
package com.selvevik.liteplus.persistance.databases;

import com.selvevik.liteplus.persistance.bussEvents.UpdateMessagesTableEvent;
import com.selvevik.liteplus.persistance.entities.Message;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import org.greenrobot.eventbus.EventBus;

/**
 * Updates the Message table with two new columns which are localTime, senderTime
 */
public class Migration1 extends AlterTableMigration<Message> {
    public Migration1(Class<Message> table) {
        super(table);
    }

    public Migration1()
    {
        super(Message.class);
    }

    @Override
    public void onPreMigrate()
    {
        super.onPreMigrate();
        addColumn(String.class ,"localTime");
        addColumn(String.class, "senderTime");
    }

    @Override
    public void onPostMigrate() {
        super.onPostMigrate();
        // Sticky posting keeps the event available to subscribers that register after the
        // migration has finished.
        EventBus.getDefault().postSticky(new UpdateMessagesTableEvent());
    }
}
