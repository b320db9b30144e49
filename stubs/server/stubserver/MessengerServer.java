// Part of the server replacement for the app's backend (which can't be had here): a socket.io
// server (netty-socketio, Engine.IO 3, root namespace) and REST on one loopback port, keeping
// accounts, contacts, chatrooms and undelivered messages in memory.
package stubserver;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.AckMode;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MessengerServer {

    /** Message.Status id the sender's ack carries (SERVER_RECEIVED < RECIPIENT_RECEIVED < RECIPIENT_SEEN). */
    static final int SERVER_RECEIVED = 1;
    /** Images travel as base64 in socket messages and as multipart uploads. */
    static final int MAX_PAYLOAD = 32 * 1024 * 1024;

    private static final int NONE = 0, FRIEND = 1, SENT = 2, RECEIVED = 3;

    /** One side of a relation: owner's view of another user, with the stable contact id. */
    private static class Contact {
        final String cid = newId();
        int state = NONE;
        long since;
    }

    private static class Room {
        final String cid = newId();
        final String displayname;
        final List<String> members;
        final boolean random;

        Room(String displayname, List<String> members, boolean random) {
            this.displayname = displayname;
            this.members = members;
            this.random = random;
        }

        List<String> others(String uid) {
            List<String> list = new ArrayList<>(members);
            list.remove(uid);
            return list;
        }
    }

    private static class Pending {
        final String event;
        final ObjectNode payload;

        Pending(String event, ObjectNode payload) {
            this.event = event;
            this.payload = payload;
        }
    }

    private interface Handler {
        JsonNode handle(Account me, SocketIOClient client, JsonNode data);
    }

    private final int port;
    private final SocketIOServer io;
    private int minimumVersion = 0;

    private final Map<String, Account> byUid = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    /** Keys "email:", "fb:" and "google:" followed by the address or the provider's token. */
    private final Map<String, Account> byLogin = new HashMap<>();
    private final Map<String, Map<String, Contact>> contacts = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Map<String, Pending>> queues = new HashMap<>();
    private final Map<String, Set<SocketIOClient>> online = new HashMap<>();
    private final Map<String, String> randomQueue = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    private MessengerServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxFramePayloadLength(MAX_PAYLOAD);
        config.setMaxHttpContentLength(MAX_PAYLOAD);
        config.setAckMode(AckMode.MANUAL);
        config.setAuthorizationListener(data -> accountByToken(data.getSingleUrlParam("token")) != null);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "rest", new RestHandler(MessengerServer.this));
            }
        });
        io.addConnectListener(this::connected);
        io.addDisconnectListener(this::disconnected);
        on("chat message", this::chatMessage);
        on("chat typing", this::typing);
        on("game message", this::gameMessage);
        on("confirm message received", this::confirmReceived);
        on("client request messages", this::requestMessages);
        on("chatroom createNew", this::createChatroom);
        on("contact createNewRequest", this::sendRequest);
        on("contact confirmRequest", this::confirmRequest);
        on("contact remove", this::removeContact);
        on("user search", this::search);
        on("user report", this::report);
        on("profile update", this::updateProfile);
        on("profile game finished", this::gameFinished);
        on("send settings", this::saveSettings);
        on("get user info", this::userInfo);
        on("enter random game", this::enterRandomGame);
        on("leave random game", this::leaveRandomGame);
    }

    /** Starts the server on 127.0.0.1:port (REST and socket.io on that one port). */
    public static MessengerServer start(int port) {
        MessengerServer server = new MessengerServer(port);
        server.io.start();
        return server;
    }

    public void stop() {
        // netty-socketio's stop() waits out netty's 2 s quiet period per event loop group; shut
        // them down without it first, so tests can stop and start again quickly.
        for (String group : new String[]{"bossGroup", "workerGroup"}) {
            try {
                Field f = SocketIOServer.class.getDeclaredField(group);
                f.setAccessible(true);
                ((EventLoopGroup) f.get(io)).shutdownGracefully(0, 1, TimeUnit.SECONDS);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        io.stop();
    }

    public int port() {
        return port;
    }

    /** Runs the server alone: {@code MessengerServer [port]} (default 18080, the app's {@code domain}). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        MessengerServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Messenger server replacement listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ seeding for tests

    /** Creates an email account; null if the email is taken. Its uid and token are public fields. */
    public synchronized Account createUser(String displayname, String email, String password) {
        String key = "email:" + email.trim().toLowerCase();
        if (byLogin.containsKey(key))
            return null;
        Account a = newAccount(displayname, email.trim(), password);
        byLogin.put(key, a);
        return a;
    }

    public synchronized void makeFriends(String uidA, String uidB) {
        befriend(byUid.get(uidA), byUid.get(uidB));
        pushContacts(uidA);
    }

    /** A friend request from one user to another, as "contact createNewRequest" makes it. */
    public synchronized void addRequest(String fromUid, String toUid) {
        request(byUid.get(fromUid), byUid.get(toUid));
    }

    /** The one-to-one chatroom of two users (made if needed); returns its cid. */
    public synchronized String createChatroom(String uidA, String uidB) {
        Room room = room(List.of(uidA, uidB), "");
        pushChatrooms(uidA);
        pushChatrooms(uidB);
        return room.cid;
    }

    /** The minimum app version "meta compatible versions" announces (default 0). */
    public synchronized void setMinimumVersion(int minimum) {
        minimumVersion = minimum;
    }

    /** An inactive account is told {"activated":false} by "get user info". */
    public synchronized void setActivated(String uid, boolean activated) {
        byUid.get(uid).activated = activated;
    }

    /** The recorded "user report" payloads, each with the reporter's uid added. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** {"user":User JSON,"settings":{...},"activated":bool,"gcmRegistrationId":push token}, or null for an unknown uid. */
    public synchronized String describeUser(String uid) {
        Account a = byUid.get(uid);
        if (a == null)
            return null;
        ObjectNode o = Json.obj();
        o.set("user", a.userJson(a.lastUpdated));
        o.set("settings", a.settings);
        o.put("activated", a.activated);
        o.put("gcmRegistrationId", a.gcmRegistrationId);
        return o.toString();
    }

    // ------------------------------------------------------------------ REST (RestHandler)

    synchronized Account accountByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    synchronized Account register(String displayname, String email, String password, int appVersion) {
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty())
            return null;
        Account a = createUser(displayname == null ? "" : displayname, email, password);
        if (a != null)
            a.appVersion = appVersion;
        return a;
    }

    synchronized Account login(String email, String password, int appVersion) {
        Account a = email == null ? null : byLogin.get("email:" + email.trim().toLowerCase());
        if (a == null || password == null || !password.equals(a.password))
            return null;
        a.appVersion = appVersion;
        return a;
    }

    /** Sign-in stand-in: the provider's token stands for that provider's account. */
    synchronized Account loginWith(String provider, String authToken, int appVersion) {
        if (authToken == null || authToken.isEmpty())
            return null;
        Account a = byLogin.get(provider + ":" + authToken);
        if (a == null) {
            a = newAccount(provider.equals("fb") ? "Facebook user" : "Google user", "", null);
            byLogin.put(provider + ":" + authToken, a);
        }
        a.appVersion = appVersion;
        return a;
    }

    synchronized boolean knowsEmail(String email) {
        return email != null && byLogin.containsKey("email:" + email.trim().toLowerCase());
    }

    synchronized String storeImage(byte[] data) {
        String id = newId();
        images.put(id, data);
        return id;
    }

    synchronized byte[] image(String id) {
        return images.get(id);
    }

    // ------------------------------------------------------------------ connection

    private void on(String event, Handler handler) {
        io.addEventListener(event, JsonNode.class, (client, data, ack) -> {
            JsonNode reply;
            synchronized (this) {
                Account me = byUid.get((String) client.get("uid"));
                if (me == null)
                    return;
                reply = handler.handle(me, client, data == null ? Json.obj() : data);
            }
            if (reply != null && ack.isAckRequested())
                ack.sendAckData(reply);
        });
    }

    private synchronized void connected(SocketIOClient client) {
        Account me = accountByToken(client.getHandshakeData().getSingleUrlParam("token"));
        if (me == null) {
            client.disconnect();
            return;
        }
        client.set("uid", me.uid);
        String gcmRegistrationId = client.getHandshakeData().getSingleUrlParam("gcmRegistrationId");
        if (gcmRegistrationId != null)
            me.gcmRegistrationId = gcmRegistrationId;
        String appVersion = client.getHandshakeData().getSingleUrlParam("appVersion");
        try {
            me.appVersion = Integer.parseInt(appVersion);
        } catch (NumberFormatException ignored) {
        }
        try {
            String language = Json.text(Json.M.readTree(client.getHandshakeData().getSingleUrlParam("properties")), "language");
            if (language != null && !language.isEmpty() && !language.equals("null"))
                me.language = language;
        } catch (Exception ignored) {
        }

        boolean first = clients(me.uid).isEmpty();
        online.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(client);

        ObjectNode android = Json.obj().put("minimum", minimumVersion);
        client.sendEvent("meta compatible versions", Json.ok(Json.obj().set("compatibleVersions", Json.obj().set("android", android))));
        client.sendEvent("get settings", Json.ok(Json.obj().set("properties", me.settings.deepCopy())));
        client.sendEvent("chatroom getAll", Json.ok(chatroomsOf(me.uid)));
        client.sendEvent("contact getAll", Json.ok(contactsOf(me.uid, FRIEND)));
        client.sendEvent("contact getAllRequests", Json.ok(contactsOf(me.uid, RECEIVED)));
        if (first)
            tellFriends(me.uid, "online");
    }

    private synchronized void disconnected(SocketIOClient client) {
        String uid = client.get("uid");
        Set<SocketIOClient> set = online.get(uid);
        if (set == null || !set.remove(client) || !set.isEmpty())
            return;
        online.remove(uid);
        randomQueue.remove(uid);
        for (Room room : new ArrayList<>(rooms.values()))
            if (room.random && room.members.contains(uid))
                closeRandomGame(room, uid, "tic tac toe");
        tellFriends(uid, "offline");
    }

    // ------------------------------------------------------------------ messages

    private JsonNode chatMessage(Account me, SocketIOClient client, JsonNode data) {
        Room room = rooms.get(Json.text(data, "idchat"));
        String mid = Json.text(data, "msgid");
        if (room == null || !room.members.contains(me.uid) || mid == null)
            return Json.error(404, "unknown chatroom or message id");
        long now = System.currentTimeMillis();
        ObjectNode out = ((ObjectNode) data).deepCopy();
        out.put("sender", me.uid);
        out.put("ts", Json.iso(now));
        JsonNode body = data.path("msg").path("data");
        boolean statusUpdate = body.isObject() && body.path("status").isInt();
        for (String uid : room.others(me.uid))
            deliver(uid, "chat message", statusUpdate ? "status " + mid : mid, out);
        return Json.obj().put("msgid", mid).put("status", SERVER_RECEIVED).put("ts", Json.iso(now));
    }

    private JsonNode gameMessage(Account me, SocketIOClient client, JsonNode data) {
        Room room = rooms.get(Json.text(data, "idchat"));
        String mid = Json.text(data, "msgid");
        if (room == null || !room.members.contains(me.uid) || mid == null)
            return Json.error(404, "unknown chatroom or message id");
        ObjectNode out = ((ObjectNode) data).deepCopy();
        out.put("sender", me.uid);
        out.put("ts", Json.iso(System.currentTimeMillis()));
        for (String uid : room.others(me.uid)) {
            if (!room.random)
                deliver(uid, "game message", mid, out);
            else // a random game lives only while both play: nothing is kept for later
                for (SocketIOClient c : clients(uid))
                    c.sendEvent("game message", out);
        }
        return Json.ok(Json.obj());
    }

    private JsonNode typing(Account me, SocketIOClient client, JsonNode data) {
        Room room = rooms.get(Json.text(data, "idchat"));
        if (room == null || !room.members.contains(me.uid))
            return null;
        ObjectNode out = Json.obj().put("sender", me.uid).put("idchat", room.cid)
                .put("stay_on_time", data.path("stay_on_time").asInt());
        for (String uid : room.others(me.uid))
            for (SocketIOClient c : clients(uid))
                c.sendEvent("chat typing", out);
        return null;
    }

    /** Queues a message for a user and sends it to each of the user's ready sockets. */
    private void deliver(String uid, String event, String key, ObjectNode payload) {
        Pending pending = new Pending(event, payload);
        queues.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(key, pending);
        for (SocketIOClient c : clients(uid))
            if (Boolean.TRUE.equals(c.get("ready")))
                send(c, uid, key, pending);
    }

    /** The client's socket.io ack ("I got your package ...") counts as delivery. */
    private void send(SocketIOClient client, String uid, String key, Pending pending) {
        client.sendEvent(pending.event, new AckCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                synchronized (MessengerServer.this) {
                    queues.getOrDefault(uid, new HashMap<>()).remove(key, pending);
                }
            }
        }, pending.payload);
    }

    private JsonNode confirmReceived(Account me, SocketIOClient client, JsonNode data) {
        String mid = Json.text(data, "mid");
        Map<String, Pending> queue = queues.getOrDefault(me.uid, new HashMap<>());
        queue.remove(mid);
        queue.remove("status " + mid);
        return Json.ok(Json.obj());
    }

    /** Sent by the client once its contacts are stored: flush what is queued for it. */
    private JsonNode requestMessages(Account me, SocketIOClient client, JsonNode data) {
        client.set("ready", true);
        for (Map.Entry<String, Pending> e : new ArrayList<>(queues.getOrDefault(me.uid, new HashMap<>()).entrySet()))
            send(client, me.uid, e.getKey(), e.getValue());
        for (String friend : friendsOf(me.uid))
            if (!clients(friend).isEmpty())
                client.sendEvent("contact status", status(friend, "online"));
        return null;
    }

    // ------------------------------------------------------------------ chatrooms

    private JsonNode createChatroom(Account me, SocketIOClient client, JsonNode data) {
        List<String> members = new ArrayList<>();
        for (JsonNode m : data.path("members"))
            if (!members.contains(m.asText()))
                members.add(m.asText());
        if (!members.contains(me.uid))
            members.add(me.uid);
        for (String uid : members)
            if (!byUid.containsKey(uid))
                return Json.error(404, "unknown member " + uid);
        String name = Json.text(data, "displayName");
        Room room = room(members, name == null ? "" : name);
        for (String uid : room.others(me.uid))
            pushChatrooms(uid);
        return Json.ok(Json.obj().put("cid", room.cid).put("displayname", room.displayname));
    }

    /** The existing non-random room of exactly these members, or a new one. */
    private Room room(List<String> members, String displayname) {
        for (Room r : rooms.values())
            if (!r.random && r.members.size() == members.size() && r.members.containsAll(members))
                return r;
        Room room = new Room(displayname, new ArrayList<>(members), false);
        rooms.put(room.cid, room);
        return room;
    }

    private ArrayNode chatroomsOf(String uid) {
        ArrayNode list = Json.M.createArrayNode();
        for (Room r : rooms.values()) {
            if (r.random || !r.members.contains(uid))
                continue;
            ObjectNode o = list.addObject().put("cid", r.cid).put("displayname", r.displayname);
            ArrayNode members = o.putArray("members");
            r.members.forEach(members::add);
        }
        return list;
    }

    private void pushChatrooms(String uid) {
        for (SocketIOClient c : clients(uid))
            c.sendEvent("chatroom getAll", Json.ok(chatroomsOf(uid)));
    }

    // ------------------------------------------------------------------ contacts

    private Contact contact(String owner, String other) {
        return contacts.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(other, k -> new Contact());
    }

    private void relate(String a, String b, int stateOfA, int stateOfB) {
        long now = System.currentTimeMillis();
        Contact ca = contact(a, b), cb = contact(b, a);
        ca.state = stateOfA;
        cb.state = stateOfB;
        ca.since = cb.since = Math.max(now, Math.max(ca.since, cb.since) + 1);
    }

    /** {cid, user} as "contact getAll" lists it and the request acks return it. */
    private ObjectNode contactJson(String owner, Account other) {
        Contact c = contact(owner, other.uid);
        ObjectNode o = Json.obj().put("cid", c.cid);
        o.set("user", other.userJson(c.since));
        return o;
    }

    private ArrayNode contactsOf(String uid, int state) {
        ArrayNode list = Json.M.createArrayNode();
        contacts.getOrDefault(uid, new HashMap<>()).forEach((other, c) -> {
            if (c.state == state)
                list.add(contactJson(uid, byUid.get(other)));
        });
        return list;
    }

    private List<String> friendsOf(String uid) {
        List<String> list = new ArrayList<>();
        contacts.getOrDefault(uid, new HashMap<>()).forEach((other, c) -> {
            if (c.state == FRIEND)
                list.add(other);
        });
        return list;
    }

    private void pushContacts(String uid) {
        for (SocketIOClient c : clients(uid))
            c.sendEvent("contact getAll", Json.ok(contactsOf(uid, FRIEND)));
    }

    private void request(Account from, Account to) {
        relate(from.uid, to.uid, SENT, RECEIVED);
        for (SocketIOClient c : clients(to.uid))
            c.sendEvent("contact getAllRequests", Json.ok(contactsOf(to.uid, RECEIVED)));
    }

    /** Makes a and b friends and tells b (a learns it from its ack); online states are exchanged. */
    private void befriend(Account a, Account b) {
        relate(a.uid, b.uid, FRIEND, FRIEND);
        pushContacts(b.uid);
        if (!clients(a.uid).isEmpty() && !clients(b.uid).isEmpty()) {
            clients(a.uid).forEach(c -> c.sendEvent("contact status", status(b.uid, "online")));
            clients(b.uid).forEach(c -> c.sendEvent("contact status", status(a.uid, "online")));
        }
    }

    private JsonNode sendRequest(Account me, SocketIOClient client, JsonNode data) {
        Account other = byUid.get(Json.text(data, "contactId"));
        if (other == null || other == me)
            return Json.error(404, "unknown user");
        int state = contact(me.uid, other.uid).state;
        if (state == RECEIVED)
            befriend(me, other);
        else if (state != FRIEND)
            request(me, other);
        return Json.ok(contactJson(me.uid, other));
    }

    private JsonNode confirmRequest(Account me, SocketIOClient client, JsonNode data) {
        Account other = byUid.get(Json.text(data, "contactId"));
        if (other == null)
            return Json.error(404, "unknown user");
        int state = contact(me.uid, other.uid).state;
        if (state == RECEIVED)
            befriend(me, other);
        else if (state != FRIEND)
            return Json.error(404, "no request from this user");
        return Json.ok(contactJson(me.uid, other));
    }

    private JsonNode removeContact(Account me, SocketIOClient client, JsonNode data) {
        Account other = byUid.get(Json.text(data, "contact_uid"));
        if (other == null)
            return Json.error(404, "unknown user");
        relate(me.uid, other.uid, NONE, NONE);
        return Json.ok(Json.obj().put("contact_uid", other.uid));
    }

    private ObjectNode status(String uid, String status) {
        return Json.ok(Json.obj().put("contact_user_id", uid).put("status", status)
                .put("timestamp", Json.iso(System.currentTimeMillis())));
    }

    private void tellFriends(String uid, String status) {
        for (String friend : friendsOf(uid))
            for (SocketIOClient c : clients(friend))
                c.sendEvent("contact status", status(uid, status));
    }

    // ------------------------------------------------------------------ users

    private JsonNode search(Account me, SocketIOClient client, JsonNode data) {
        String query = Json.text(data, "query");
        query = query == null ? "" : query.trim().toLowerCase();
        String language = Json.text(data.path("filters"), "language");
        int offset = Math.max(0, data.path("offset").asInt(0));
        int limit = data.path("limit").asInt(0) > 0 ? data.path("limit").asInt() : 40;
        List<Account> found = new ArrayList<>();
        for (Account a : byUid.values())
            if (a != me && a.activated && !a.hiddenFromSearch()
                    && a.displayname.toLowerCase().contains(query)
                    && (language == null || language.isEmpty() || language.equalsIgnoreCase(a.language)))
                found.add(a);
        found.sort(Comparator.comparing(a -> a.displayname.toLowerCase()));
        ArrayNode list = Json.M.createArrayNode();
        for (int i = offset; i < found.size() && i < offset + limit; i++)
            list.add(found.get(i).userJson(found.get(i).lastUpdated));
        return Json.ok(list);
    }

    private JsonNode report(Account me, SocketIOClient client, JsonNode data) {
        ObjectNode record = data.isObject() ? ((ObjectNode) data).deepCopy() : Json.obj();
        record.put("reporter", me.uid);
        reports.add(record.toString());
        return Json.ok(Json.obj().put("userId", Json.text(data, "contactId")));
    }

    private JsonNode updateProfile(Account me, SocketIOClient client, JsonNode data) {
        if (data != null && data.isObject())
            me.updateProfile(data);
        return Json.ok(Json.obj());
    }

    private JsonNode gameFinished(Account me, SocketIOClient client, JsonNode data) {
        if ("won".equals(Json.text(data, "outcome"))) {
            me.countGame("won");
            Room room = rooms.get(Json.text(data, "idchat"));
            if (room != null)
                for (String uid : room.others(me.uid))
                    byUid.get(uid).countGame("lost");
        }
        return Json.ok(Json.obj());
    }

    private JsonNode saveSettings(Account me, SocketIOClient client, JsonNode data) {
        for (String key : new String[]{"hidden_from_search", "language", "displayLanguage", "premium_services", "notifications"})
            if (data.has(key))
                me.settings.set(key, data.get(key));
        String language = Json.text(data, "language");
        if (language != null && !language.isEmpty())
            me.language = language;
        return Json.ok(Json.obj());
    }

    private JsonNode userInfo(Account me, SocketIOClient client, JsonNode data) {
        Account a = data != null && byUid.containsKey(data.asText()) ? byUid.get(data.asText()) : me;
        return Json.ok(Json.obj().put("activated", a.activated));
    }

    // ------------------------------------------------------------------ random games

    private JsonNode enterRandomGame(Account me, SocketIOClient client, JsonNode data) {
        String type = Json.text(data.path("game"), "type");
        type = type == null ? "tic tac toe" : type;
        randomQueue.remove(me.uid);
        String opponent = null;
        for (Map.Entry<String, String> e : randomQueue.entrySet())
            if (e.getValue().equals(type) && !clients(e.getKey()).isEmpty()) {
                opponent = e.getKey();
                break;
            }
        if (opponent == null) {
            randomQueue.put(me.uid, type);
        } else {
            randomQueue.remove(opponent);
            Room room = new Room("", new ArrayList<>(List.of(opponent, me.uid)), true);
            rooms.put(room.cid, room);
            gameStarted(room, opponent, me.uid, type, opponent);
            gameStarted(room, me.uid, opponent, type, opponent);
        }
        return Json.ok(Json.obj());
    }

    private void gameStarted(Room room, String uid, String opponentUid, String type, String firstMove) {
        Account opponent = byUid.get(opponentUid);
        ObjectNode o = Json.obj();
        o.set("chatroom", Json.obj().put("cid", room.cid));
        ObjectNode opp = Json.obj().put("uid", opponent.uid);
        opp.set("profile", opponent.userJson(opponent.lastUpdated).get("profile"));
        o.set("opponent", opp);
        o.set("game", Json.obj().put("type", type).put("first_move", firstMove));
        for (SocketIOClient c : clients(uid))
            c.sendEvent("random game started", o);
    }

    private JsonNode leaveRandomGame(Account me, SocketIOClient client, JsonNode data) {
        randomQueue.remove(me.uid);
        String type = Json.text(data.path("game"), "type");
        Room room = rooms.get(Json.text(data, "chatroomId"));
        if (room != null && room.random && room.members.contains(me.uid))
            closeRandomGame(room, me.uid, type == null ? "tic tac toe" : type);
        return Json.ok(Json.obj());
    }

    private void closeRandomGame(Room room, String leaver, String type) {
        rooms.remove(room.cid);
        ObjectNode o = Json.obj().put("chatroomId", room.cid);
        o.set("game", Json.obj().put("type", type));
        for (String uid : room.others(leaver))
            for (SocketIOClient c : clients(uid))
                c.sendEvent("random game closed", o);
    }

    // ------------------------------------------------------------------ helpers

    private Set<SocketIOClient> clients(String uid) {
        return online.getOrDefault(uid, new LinkedHashSet<>());
    }

    private Account newAccount(String displayname, String email, String password) {
        Account a = new Account(newId(), UUID.randomUUID().toString().replace("-", ""), email, password, displayname);
        byUid.put(a.uid, a);
        byToken.put(a.token, a);
        return a;
    }

    /** 24 hex digits: safe in the handshake query and as a database key. */
    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
