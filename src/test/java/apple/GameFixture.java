/*
 * Test base that runs an HTTP server on a free loopback port for the ranking scripts, and builds
 * AppleApplet subclasses that answer the host's calls themselves. startGame sets up Main, its
 * screen and the ranking worker but leaves the loop thread unstarted, so a test advances the game
 * with frames(). The server's lists, header and clip count are static, shared by all tests of a
 * class and reset before each one; frame and main belong to one test and are closed after it. get,
 * set and field reach private fields by reflection, also in superclasses.
 */
package apple;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import game.awt.Director;
import game.awt.GameMainLoop;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.awt.LightweightPanel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Stands in for the applet's host and the ranking server (HTTP on the loopback), and joins the
 * game through Main as the applet does. The test steps the frames itself in place of the loop.
 */
public abstract class GameFixture {
    static HttpServer server;
    /** "script?body" of every request, in order. */
    static List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The list the server answers; a put appends its line. */
    static List<String> records = Collections.synchronizedList(new ArrayList<>());
    static String header;
    static int clips;

    protected Frame frame;
    protected Main main;
    protected GameScreen screen;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port; cgi() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment is kept as the script name.
            String script = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(exchange.getRequestBody().readAllBytes());
            requests.add(script + "?" + body);
            String reply;
            if (script.equals("ranking-header.cgi")) {
                reply = header;
            } else if (script.equals("ranking-list.cgi")) {
                reply = records.isEmpty() ? "no entry" : String.join("\n", records);
            } else {
                // Any other script is a put with the body game=...&score=...&name=... and maybe
                // &extension=...; the substrings skip "score=" (6), "name=" (5) and "extension="
                // (10), so score=7&name=Again becomes the record "7\tAgain\t" plus a fixed date
                // and time.
                String[] field = body.split("&");
                reply = field[1].substring(6) + "\t" + field[2].substring(5) + "\t2026/01/02\t03:04:05"
                    + (field.length > 3 ? "\t" + field[3].substring(10) : "");
                records.add(reply);
            }
            // The content length is the byte count, not the character count.
            byte[] bytes = reply.getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void resetServer() {
        requests.clear();
        records.clear();
        // The header reply a Ranking gets unless a test sets another, as RankingScreenTest.loaded
        // does.
        header = "100 +";
    }

    @After
    public void closeGame() {
        // Ends the ranking worker before disposing the frame; main stays null in tests that never
        // start a game.
        if (main != null) ranking().stopConnection();
        if (frame != null) frame.dispose();
    }

    static URL cgi() throws IOException {
        // The scripts are served under /cgi/ on the port the server actually got.
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/cgi/");
    }

    /** The applet with the host's part: code base two levels under cgi(), parameters, clips. */
    static AppleApplet applet(final String mute) {
        return new AppleApplet() {
            public URL getCodeBase() {
                try {
                    // Resolves to /games/apple/ on the same server, beside the /cgi/ path.
                    return new URL(cgi(), "../games/apple/");
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            public String getParameter(String name) {
                // Only mute is answered; null stands for a parameter not given.
                return name.equals("mute") ? mute : null;
            }

            public AudioClip getAudioClip(URL url, String name) {
                // Counts the request and hands back a silent clip in place of loading one.
                clips++;
                return new AudioClip() {
                    public void play() {}
                    public void loop() {}
                    public void stop() {}
                };
            }
        };
    }

    protected void showInFrame(Component component) {
        frame = new Frame();
        frame.add(component);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    /** Main.init(), shown in a Frame, then Main.start() but for the loop thread. */
    protected void startGame() {
        LightweightPanel panel = new LightweightPanel();
        main = new Main(applet(null), panel);
        main.init();
        showInFrame(panel);
        screen = (GameScreen) panel.getComponent(0);
        // Frames must not be stepped before the screen has an image to draw on.
        waitFor(() -> screen.getOffscreenImage() != null);
        // the listeners hear of the image on the event thread
        try {
            // An empty task run with invokeAndWait returns only after the events queued before it
            // were handled.
            EventQueue.invokeAndWait(() -> {});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        set(main, "mainLoop", new GameMainLoop(screen, 24));
        ranking().startConnection();
        main.newgame();
    }

    protected Ranking ranking() {
        return (Ranking) get(main, "ranking");
    }

    /** An entry is put once the table is loaded and the worker waits, so requests keep their order. */
    protected void waitForIdleConnection() {
        waitFor(() -> {
            Thread connection = (Thread) get(ranking(), "connection");
            // Only WAITING counts: a worker that is running, BLOCKED or in a timed wait is not yet
            // idle.
            return connection != null && connection.getState() == Thread.State.WAITING;
        });
    }

    protected Director director() {
        return (Director) get(get(main, "mainLoop"), "director");
    }

    protected void assertDirector(String name) {
        // Identity check: the named Main field must be the very director the loop holds.
        assertSame(name, get(main, name), director());
    }

    protected void frames(int n) {
        // director() is read again for each frame, so a handover during the run is followed.
        for (int i = 0; i < n; i++) director().nextFrame();
    }

    protected void click() {
        screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 320, 240, 1, false));
    }

    protected void key(int id, int code, char c) {
        screen.dispatchEvent(new KeyEvent(screen, id, System.currentTimeMillis(), 0, code, c));
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for at most ten seconds, then fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) {
        // Walks up from the runtime class, so fields declared above an anonymous subclass are
        // found; the first class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name);
    }
}
