/*
 * Applies the server's delivery reply for a sent message: the reply's message id, status and
 * timestamp are copied onto the stored message, which is then broadcast on the event bus.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import com.selvevik.liteplus.main.chat.busEvents.MessageUpdateEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.ResendAction;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageAck extends SocketTaskAck {
    public SendMessageAck(ResendAction resendAction) {
        super(resendAction);
    }

    @Override
    boolean checkStatus(Object... args) throws JSONException {
        return true;
    }

    @Override
    void doAck(Object... args) throws JSONException {
        // The argument is reparsed from its string form, so any object whose toString yields JSON
        // works. A missing msgid, status or ts throws JSONException, which the base class catches.
        JSONObject updateMsg = new JSONObject(args[0].toString());
        String mid = updateMsg.getString("msgid");
        int status = updateMsg.getInt("status");
        String time = updateMsg.getString("ts");
        DateTime dateTime = new DateTime(time);

        // An unknown mid leaves both the database and the bus untouched.
        final Message message = SimpleCrudHelper.getByColumn(Message.class, "mid", mid);
        if (message != null) {
            message.setServerTime(dateTime.toDate());
            message.setStatus(status);
            message.update();
            // post bus event, in case the messages are on view - update them immediately
            EventBus.getDefault().post(new MessageUpdateEvent(mid, status, dateTime.toDate()));
        }
    }
}
