/*
 * Exercises the ranking client three ways: RankingRecord.decode on single tab-separated lines,
 * RankingClient.list against a thread that plays the script on a local socket, and
 * Ranking.startConnection against a port with no listener. The socket test shares the request list
 * between the test thread and the answering thread, so it reads that list only after join.
 */
package game.ranking;

import static org.junit.Assert.*;

import apple.GameFixture;
import apple.Ranking;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class RankingClientTest {
    @Test
    public void decodeReadsTabSeparatedLineWithOptionalExtension() throws ParseException {
        // The fields are score, name, yyyy/MM/dd, HH:mm:ss and an optional fifth extension, and
        // the trailing newline is not kept in the extension.
        RankingRecord record = RankingRecord.decode("123.5\tKen\t2026/01/02\t03:04:05\tnice try\n");
        assertEquals(123.5, record.getScore(), 0);
        assertEquals("Ken", record.getName());
        assertEquals("nice try", record.getExtension());
        Calendar date = record.getDate();
        assertEquals(2026, date.get(Calendar.YEAR));
        // Calendar months count from zero, so "01" reads as JANUARY.
        assertEquals(Calendar.JANUARY, date.get(Calendar.MONTH));
        assertEquals(2, date.get(Calendar.DATE));
        assertEquals(3, date.get(Calendar.HOUR_OF_DAY));
        assertEquals(4, date.get(Calendar.MINUTE));
        assertEquals(5, date.get(Calendar.SECOND));

        assertNull(RankingRecord.decode("7\tAki\t2026/12/31\t23:59:00").getExtension());
        // A non-numeric score and a line without its time field must both raise ParseException,
        // and fail(bad) names any input that was accepted.
        for (String bad : new String[] { "x\tKen\t2026/01/02\t03:04:05", "7\tAki\t2026/12/31" }) {
            try {
                RankingRecord.decode(bad);
                fail(bad);
            } catch (ParseException e) {
            }
        }
    }

    @Test
    public void fileUrlListsThroughLocalServerAndNoEntryIsEmpty() throws Exception {
        final List<String> request = new ArrayList<>();
        try (ServerSocket server = new ServerSocket(10379, 1, InetAddress.getLocalHost())) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // The client sends "post <url>", then the body lines, then a lone "@", so
                    // reading stops at that marker.
                    for (String line; !(line = reader.readLine()).equals("@");) request.add(line);
                    PrintWriter writer = new PrintWriter(socket.getOutputStream());
                    writer.println("no entry");
                    writer.flush();
                } catch (Exception e) {
                    // Recording the failure makes the final assertion show it.
                    request.add(e.toString());
                }
            });
            answer.start();
            RankingRecord[] list = new RankingClient(new URL("file:/games/cgi/"), "apple.txt").list();
            answer.join();
            assertEquals(0, list.length);
            assertEquals("[post file:/games/cgi/ranking-list.cgi, game=apple.txt]", request.toString());
        }
    }

    @Test
    public void serverDownLeavesShortErrorInRanking() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Ranking ranking = new Ranking(new URL("http://127.0.0.1:" + port + "/cgi/"), "apple.txt");
        ranking.startConnection();
        GameFixture.waitFor(ranking::isError);
        assertTrue(ranking.getErrorMessage(), ranking.getErrorMessage().startsWith("ConnectException : "));
        assertTrue(ranking.isConnecting());
    }
}
