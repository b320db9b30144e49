/*
 * Wraps a Socket.IO client socket together with the URI it was built for and a
 * reconnection-attempt counter. The counter starts at zero. Callers increment it and reset it, and
 * nothing here puts a limit on it.
 */
package com.selvevik.liteplus.sockets;

import io.socket.client.Socket;

public class MessengerSocket {
    private Socket socket;
    private String uri;
    private int reconAttempts;

    public MessengerSocket(Socket _socket, String _uri){
        socket = _socket;
        uri = _uri;
        reconAttempts = 0;
    }

    public Socket getSocket() {
        return socket;
    }

    public String getUri() {
        return uri;
    }

    public int getReconAttempts() {
        return reconAttempts;
    }

    public void resetReconAttempts() {
        reconAttempts = 0;
    }

    public void incrementReconAttempts() {
        reconAttempts++;
    }
}
