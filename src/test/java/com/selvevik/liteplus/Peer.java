package com.selvevik.liteplus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.Account;

/** The other user, played through a plain socket.io client on the server replacement. */
public class Peer {

    public final Account account;
    public final Socket socket;
    private final List<String> received = new ArrayList<>();

    /**
     * Only the named events are recorded. Each is kept as "event payload" with the first argument.
     */
    public Peer(String domain, Account account, String... events) throws Exception {
        this.account = account;
        IO.Options options = new IO.Options();
        options.query = "token=" + account.token + "&appVersion=40";
        // With forceNew, each Peer gets its own connection, even when several share one domain in
        // a test.
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        socket = IO.socket(domain, options);
        for (final String event : events) {
            socket.on(event, args -> {
                // Callbacks run on the socket's thread while the test thread reads the list, so
                // both lock it.
                synchronized (received) {
                    received.add(event + " " + args[0]);
                }
                // Events sent with an ack are answered, so the server sees them delivered.
                if (args.length > 1 && args[args.length - 1] instanceof Ack) {
                    ((Ack) args[args.length - 1]).call("ok");
                }
            });
        }
        socket.connect();
        // Held messages come only once the client asks for them.
        socket.emit("client request messages", new JSONObject());
    }

    /** Everything received so far under that event, each as "event payload". */
    public List<String> received(String event) {
        // The copy is made under the lock, so callers can iterate it without holding the lock.
        List<String> out = new ArrayList<>();
        synchronized (received) {
            // The trailing space keeps one event from matching another whose name merely starts
            // the same way.
            for (String line : received) if (line.startsWith(event + " ")) out.add(line);
        }
        return out;
    }

    public void emit(String event, JSONObject payload) {
        socket.emit(event, payload);
    }

    public void close() {
        socket.disconnect();
    }
}
