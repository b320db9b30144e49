/*
 * Acknowledgement that checks the reply with ServerMessagesHelper.checkEmptyResponse and does
 * nothing more; doAck is empty, so the check only decides whether that no-op runs.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptySocketTaskAck extends SocketTaskAck {

    public EmptySocketTaskAck(ResendAction resendAction) {
        super(resendAction);
    }

    @Override
    boolean checkStatus(Object... args) throws JSONException {
        return ServerMessagesHelper.checkEmptyResponse((JSONObject) args[0]);
    }

    @Override
    void doAck(Object... args) throws JSONException {

    }
}
