package servers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event and log servers (domainTrackEvent, HostLogEvent), written from
 * app.core.EventReporter. Listens on this machine, keeps every request it gets (path and query, as
 * sent) in order in requests, and answers 200 with no body.
 */
public final class EventServer {

    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    /** Starts the server once; answers its address, e.g. http://127.0.0.1:40124 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Starts both stand-in servers and supplies the Remote Config stand-in the values that point the
     * game's server keys at them (taken on the next fetch, i.e. when AndroidLauncher starts).
     */
    public static void startAll() throws IOException {
        FirebaseRemoteConfig.remoteValues.put("domainLdb", LeaderboardServer.start() + "/bs");
        FirebaseRemoteConfig.remoteValues.put("domainTrackEvent", start() + "/bs/");
        FirebaseRemoteConfig.remoteValues.put("HostLogEvent", start() + "/?");
    }
}
