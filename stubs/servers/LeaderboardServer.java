package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the leaderboard server (domainLdb), written from app.leaderboard.LeaderboardFetcher.
 * Listens on this machine. GET .../list?key=&extra=&score= keeps the asker's key, name (extra) and
 * score, then answers {"players":[{"key","score","extra"}],"yourRank"}: every player kept, highest score
 * first, and the asker's zero-based place. A player who gave no name is answered without "extra". A
 * run or test sets status to answer with another code (and no body).
 */
public final class LeaderboardServer {

    /** key -> {score, extra (null when none was given)} */
    public static final Map<Long, Object[]> players = new HashMap<>();
    public static volatile int status = 200;

    private static HttpServer server;

    /** Starts the server once; answers its address, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = status == 200 ? answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8) : new byte[0];
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static synchronized String answer(Map<String, String> q) {
        long key = Long.parseLong(q.get("key"));
        String extra = q.get("extra");
        players.put(key, new Object[]{Long.parseLong(q.get("score")), extra == null || extra.isEmpty() ? null : extra});
        List<Map.Entry<Long, Object[]>> ranked = new ArrayList<>(players.entrySet());
        ranked.sort((a, b) -> Long.compare((Long) b.getValue()[0], (Long) a.getValue()[0]));
        StringBuilder json = new StringBuilder("{\"players\":[");
        int yourRank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<Long, Object[]> p = ranked.get(i);
            if (p.getKey() == key) yourRank = i;
            json.append(i == 0 ? "" : ",").append("{\"key\":").append(p.getKey()).append(",\"score\":").append(p.getValue()[0]);
            if (p.getValue()[1] != null) {
                json.append(",\"extra\":\"").append(((String) p.getValue()[1]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        return json.append("],\"yourRank\":").append(yourRank).append('}').toString();
    }
}
