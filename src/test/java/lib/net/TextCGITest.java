/*
 * Starts a JDK HttpServer on a free loopback port whose handler records the method and body it
 * receives and replies with two CRLF-separated lines. The test then checks that TextCGI.post sends
 * the form body as a POST and returns the reply with each line ending in a plain newline.
 */
package lib.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

public class TextCGITest {
    @Test
    public void postSendsBodyAndReturnsReplyLines() throws Exception {
        final String[] received = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi/ranking.cgi", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = new String(exchange.getRequestBody().readAllBytes());
            byte[] reply = "first line\r\nsecond line".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            TextCGI cgi = new TextCGI(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/cgi/ranking.cgi"));
            cgi.connect();
            // CRLF becomes "\n", and the last line gets a newline even though it was sent without
            // one.
            assertEquals("first line\nsecond line\n", cgi.post("game=apple.txt&score=10&name=Ken"));
            assertEquals("POST", received[0]);
            assertEquals("game=apple.txt&score=10&name=Ken", received[1]);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
