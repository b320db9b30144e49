// Part of the server replacement for the app's backend (which can't be had here): the REST calls
// (/v1/users/..., /v1/files/images) and the uploaded images (/images/...), served on the
// socket.io port ahead of netty-socketio's own handlers.
package stubserver;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class RestHandler extends ChannelInboundHandlerAdapter {

    private final MessengerServer server;

    RestHandler(MessengerServer server) {
        this.server = server;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest req = (FullHttpRequest) msg;
        String path = new QueryStringDecoder(req.uri()).path();
        if (!path.startsWith("/v1/") && !path.startsWith("/images/")) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpResponse res;
        try {
            res = handle(req, path);
        } catch (Exception e) {
            res = json(HttpResponseStatus.BAD_REQUEST, Json.error(400, String.valueOf(e.getMessage())).toString());
        } finally {
            req.release();
        }
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        HttpUtil.setContentLength(res, res.content().readableBytes());
        if (keepAlive) {
            res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private FullHttpResponse handle(FullHttpRequest req, String path) throws Exception {
        if (req.method().equals(HttpMethod.GET) && path.startsWith("/images/")) {
            byte[] image = server.image(path.substring("/images/".length()));
            if (image == null)
                return json(HttpResponseStatus.NOT_FOUND, Json.error(404, "no such image").toString());
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(image));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, imageType(image));
            return res;
        }
        if (!req.method().equals(HttpMethod.POST))
            return json(HttpResponseStatus.NOT_FOUND, Json.error(404, "not found").toString());

        Map<String, String> form = new HashMap<>();
        byte[] upload = null;
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
        try {
            for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                if (data instanceof FileUpload && data.getName().equals("image"))
                    upload = ((FileUpload) data).get();
                else if (data instanceof Attribute)
                    form.put(data.getName(), ((Attribute) data).getValue());
                data.release();
            }
        } finally {
            decoder.destroy();
        }
        int appVersion = form.containsKey("appversion") ? Integer.parseInt(form.get("appversion")) : 0;

        Account account;
        switch (path) {
            case "/v1/users/register":
                account = server.register(form.get("displayname"), form.get("email"), form.get("password"), appVersion);
                return account == null ? refused(HttpResponseStatus.CONFLICT, "email taken or missing fields") : userInfo(account);
            case "/v1/users/login":
                account = server.login(form.get("email"), form.get("password"), appVersion);
                return account == null ? refused(HttpResponseStatus.UNAUTHORIZED, "wrong email or password") : userInfo(account);
            case "/v1/users/loginfb":
                account = server.loginWith("fb", form.get("authtoken"), appVersion);
                return account == null ? refused(HttpResponseStatus.UNAUTHORIZED, "no token") : userInfo(account);
            case "/v1/users/logingoogle":
                account = server.loginWith("google", form.get("authtoken"), appVersion);
                return account == null ? refused(HttpResponseStatus.UNAUTHORIZED, "no token") : userInfo(account);
            case "/v1/users/resetPassword":
                return server.knowsEmail(form.get("email"))
                        ? json(HttpResponseStatus.OK, "{}") : refused(HttpResponseStatus.NOT_FOUND, "unknown email");
            case "/v1/files/images":
                String auth = req.headers().get(HttpHeaderNames.AUTHORIZATION, "");
                if (server.accountByToken(auth.replaceFirst("^Bearer ", "")) == null)
                    return refused(HttpResponseStatus.UNAUTHORIZED, "bad token");
                if (upload == null)
                    return refused(HttpResponseStatus.BAD_REQUEST, "no image part");
                String host = req.headers().get(HttpHeaderNames.HOST, "127.0.0.1:" + server.port());
                String url = "http://" + host + "/images/" + server.storeImage(upload);
                return json(HttpResponseStatus.OK, Json.obj().put("url", url).toString());
            default:
                return refused(HttpResponseStatus.NOT_FOUND, "not found");
        }
    }

    private static FullHttpResponse userInfo(Account account) {
        return json(HttpResponseStatus.OK, account.userInfo().toString());
    }

    private static FullHttpResponse refused(HttpResponseStatus status, String message) {
        return json(status, Json.error(status.code(), message).toString());
    }

    private static FullHttpResponse json(HttpResponseStatus status, String body) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
        return res;
    }

    /** Uploads arrive as "image/*", so the type is read off the first bytes. */
    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
            return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
            return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
            return "image/gif";
        return "application/octet-stream";
    }
}
