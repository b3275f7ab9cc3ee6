// Stand-in for DareDevil240's score server (scores.example and www.zentrix.example), which is not to be had here.
// Not part of the game: start it with `java stubs/scoreserver/ScoreServer.java PORT` and give the emulator's JVM
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that the game's two addresses reach it unchanged.
// It keeps the submitted scores in memory and lists them, best first, at most ten.
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    private static final List<Object[]> entries = new ArrayList<>(); // {name, score}

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        // scoresubmission.asp?game=..&name=..&score=..&series=..&email=..&country=..
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (entries) {
                entries.add(new Object[] {query.get("name"), Integer.valueOf(query.get("score"))});
            }
            reply(exchange, "OK");
        });
        // globalhighscore1.asp?game=..: each entry followed by "~~", then '{' and the number of entries
        server.createContext("/backend/globalhighscore1.asp", exchange -> {
            List<Object[]> best;
            synchronized (entries) {
                best = new ArrayList<>(entries);
            }
            best.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
            best = best.subList(0, Math.min(10, best.size()));
            StringBuilder body = new StringBuilder();
            for (Object[] entry : best)
                body.append(entry[0]).append(' ').append(entry[1]).append("~~");
            reply(exchange, body.append('{').append(best.size()).toString());
        });
        server.start();
        System.out.println("score server on 127.0.0.1:" + args[0]);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
