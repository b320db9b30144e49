/*
 * Builds a version-1 Message table by hand so that DBFlow's upgrade path must run on it. It then
 * checks that the old row keeps its text, that the new localTime column starts null, and that a
 * sticky UpdateMessagesTableEvent asks for the back-fill. Last, it checks that localTime can be
 * stored and read back.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.bussEvents.UpdateMessagesTableEvent;
import com.selvevik.liteplus.persistance.entities.Message;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.util.Date;

/** An install of database version 1 keeps its messages when the app starts on version 2. */
public class UpgradeTest extends AppHost {

    @Test
    public void migration1AddsTheMessageTimesAndAsksForTheirBackFill() {
        File file = app.getDatabasePath("MessengerDatabase.db");
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `Message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mid` TEXT, `chatroom_id` TEXT, "
                + "`sender` TEXT, `receiver` TEXT, `type` TEXT, `text` TEXT, `status` INTEGER, `serverTime` INTEGER)");
        old.execSQL("INSERT INTO `Message`(`mid`, `chatroom_id`, `text`, `status`, `serverTime`) VALUES ('m1', 'room', 'hello', 3, 1000)");
        // Version 1 is below the app's definition, so SQLiteOpenHelper calls onUpgrade rather than
        // onCreate.
        old.setVersion(1);
        old.close();

        // init only registers the definition; the file is opened and the migration runs on the
        // first query below.
        FlowManager.init(app);

        Message message = SimpleCrudHelper.getByColumn(Message.class, "mid", "m1");
        assertEquals("hello", message.getText());
        assertNull(message.getLocalTime());
        assertNotNull(EventBus.getDefault().getStickyEvent(UpdateMessagesTableEvent.class));
        message.setLocalTime(new Date(2000));
        message.update();
        assertEquals(2000, SimpleCrudHelper.getByColumn(Message.class, "mid", "m1").getLocalTime().getTime());
    }
}
