/*
 * Stand-in for the app's backend servers (mall, member, call and update hosts): a small HTTP server on
 * 127.0.0.1 that answers the app's calls from the in-memory State, seeded from server-data.json.
 * ServerSetting (system property cst.server) points every OkGo and Retrofit request here.
 * Like a web server's access log, the table "access_log" keeps each call's method and address (not its body).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandinServer {

    public interface Handler {
        /** Returns the reply: a String as it is, anything else as JSON. */
        Object handle(Req req) throws Exception;
    }

    private static final Routes[] AREAS = {
            new CoreRoutes(), new LoginRoutes(), new MallRoutes(), new ShopRoutes(), new OrderRoutes(),
            new OrdersRoutes(), new PersonRoutes(), new WalletRoutes(), new ErrandRoutes(), new CallRoutes(),
            new OilRoutes(), new FinanceRoutes(), new ImRoutes()};

    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastAnswered;

    public StandinServer() {
        for (Routes area : AREAS) {
            area.register(this);
        }
    }

    /** key: "c/a" for wap.php and index.php calls, "path#api_id" or "path#action" for the member host, else the path. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    /** The handler registered under key so far, or null. */
    public Handler handler(String key) {
        return routes.get(key);
    }

    public StandinServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** True when no call is being answered and the last answer went out at least ms ago. */
    public boolean quietFor(long ms) {
        return open.get() == 0 && System.currentTimeMillis() - lastAnswered >= ms;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswered = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Req req = Req.parse(exchange);
            Handler handler = routes.get(req.key());
            if (handler == null) {
                status = 404;
                body = "no route " + req.key();
            } else {
                Object reply;
                // The state is shared by all calls: one call reads and changes it at a time.
                synchronized (State.class) {
                    State.table("access_log").add(req.method + " " + exchange.getRequestURI());
                    reply = handler.handle(req);
                }
                body = reply instanceof String ? (String) reply : com.alibaba.fastjson.JSON.toJSONString(reply);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }
}
