// Stand-in for the game's ranking server, the three CGI scripts that the game posts to; it is not
// the real server. Records live in memory, per game id, and are lost when it stops.
//
//   java stubs/RankingServer.java
//
// It answers the protocol that lib.net.TextCGILocal speaks (a file: code base) on port 10379 of
// InetAddress.getLocalHost(), and HTTP POST (lib.net.TextCGI, an http: code base) on localhost
// port 10380. The script is told by the file name at the end of the URL:
//   ranking-header.cgi  "<count> +": the table size, higher score ranked first
//   ranking-list.cgi    "no entry", or a line a record, highest score first, at most count
//   ranking.cgi         stores score, name and optional extension, answers with the new line
// Each line reads score<TAB>name<TAB>yyyy/MM/dd<TAB>HH:mm:ss[<TAB>extension].

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
    private static final int COUNT = 100;

    private static Map<String, List<String>> games = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10380), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes());
            String reply = answer(exchange.getRequestURI().getPath(), body);
            byte[] bytes = (reply == null) ? new byte[0] : reply.getBytes();
            exchange.sendResponseHeaders((reply == null) ? 404 : 200, (bytes.length == 0) ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();

        ServerSocket local = new ServerSocket(10379, 50, InetAddress.getLocalHost());
        System.out.println("Ranking stand-in: " + local.getLocalSocketAddress() + " and http://localhost:10380/");
        for (;;) {
            try (Socket socket = local.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // "post <url>", the body, then a lone "@"
                String request = reader.readLine();
                StringBuilder body = new StringBuilder();
                for (String line; (line = reader.readLine()) != null && !line.equals("@");) {
                    body.append(body.length() == 0 ? "" : "\n").append(line);
                }
                String reply = (request == null) ? null : answer(request.substring(request.indexOf(' ') + 1), body.toString());
                PrintWriter writer = new PrintWriter(socket.getOutputStream());
                writer.print((reply == null) ? "" : reply);
                writer.flush();
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    /** The script's reply to a body "game=<id>[&name=value...]", or null for an unknown script. */
    static synchronized String answer(String url, String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        List<String> records = games.computeIfAbsent(form.get("game"), id -> new ArrayList<>());
        switch (url.substring(url.lastIndexOf('/') + 1)) {
        case "ranking-header.cgi":
            return COUNT + " +\n";
        case "ranking-list.cgi":
            if (records.isEmpty()) return "no entry\n";
            StringBuilder list = new StringBuilder();
            for (String record : records.subList(0, Math.min(COUNT, records.size()))) {
                list.append(record).append('\n');
            }
            return list.toString();
        case "ranking.cgi":
            String record = form.get("score") + "\t" + form.get("name") + "\t"
                + new SimpleDateFormat("yyyy/MM/dd\tHH:mm:ss").format(new Date())
                + (form.containsKey("extension") ? "\t" + form.get("extension") : "");
            records.add(record);
            // Stable, so an equal score stays below the earlier ones.
            records.sort(Comparator.comparingDouble(r -> -Double.parseDouble(r.substring(0, r.indexOf('\t')))));
            return record + "\n";
        default:
            return null;
        }
    }
}
