/*
 * Tests AppleApplet's own stop and start against the loopback ranking server of GameFixture,
 * reading private fields through reflection. startApplet fills the same main and screen fields
 * that startGame fills, so the fixture's helpers such as ranking() work on the applet's game too.
 * The loop tests stop the applet again at their end.
 */
package apple;

import static org.junit.Assert.*;

import game.awt.GameMainLoop;
import game.awt.Screen;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import lib.awt.LightweightPanel;

import org.junit.Test;

/** The applet's own start and stop, the debug switch, and the mute parameter. */
public class AppletTest extends GameFixture {
    /**
     * Waits until the applet's loaded field turns true, then picks out Main and the GameScreen,
     * which is the first child of the applet's first child.
     */
    private AppleApplet startApplet() {
        AppleApplet applet = applet(null);
        showInFrame(applet);
        applet.init();
        waitFor(() -> (Boolean) get(applet, "loaded"));
        main = (Main) get(applet, "main");
        screen = (GameScreen) ((Container) applet.getComponent(0)).getComponent(0);
        return applet;
    }

    @Test(timeout = 30000)
    public void stopThenStartRebuildsLoopAndRestartsRankingConnection() {
        AppleApplet applet = startApplet();
        Thread loop = (Thread) get(main, "mainLoop");
        // The ranking worker is first let reach its idle wait, so stop meets it in a known state.
        waitForIdleConnection();
        applet.stop();
        assertNull(get(main, "mainLoop"));
        assertFalse(loop.isAlive());
        // The connection field may be cleared after stop returns, so it is polled rather than
        // checked once.
        waitFor(() -> get(ranking(), "connection") == null);

        // a stop right after a start ends the new loop too
        applet.start();
        Thread quick = (Thread) get(main, "mainLoop");
        applet.stop();
        assertFalse(quick.isAlive());
        waitFor(() -> get(ranking(), "connection") == null);

        applet.start();
        Thread restarted = (Thread) get(main, "mainLoop");
        assertNotSame(loop, restarted);
        assertTrue(restarted.isAlive());
        waitForIdleConnection();
        ranking().put(7, "Again");
        // The expected text follows the server's "script?body" log, so a match shows the restarted
        // worker sent the put.
        waitFor(() -> requests.contains("ranking.cgi?game=apple.txt&score=7&name=Again"));
        applet.stop();
    }

    @Test(timeout = 30000)
    public void stopEndsLoopStillWaitingForTheScreensImage() {
        // The Screen is never shown, so the loop has no image to get; stopLoop must end the thread
        // all the same.
        GameMainLoop loop = new GameMainLoop(new Screen(), 24);
        loop.startLoop();
        loop.stopLoop();
        assertFalse(loop.isAlive());
    }

    @Test
    public void shiftClickTogglesFrameRateDisplay() throws InterruptedException {
        AppleApplet applet = startApplet();
        MouseListener debugSwitch = Arrays.stream(screen.getMouseListeners())
            .filter(l -> l.getClass().getSimpleName().equals("DebugSwitch")).findFirst().get();
        // A shift press turns the switch on, a plain press leaves it, and a second shift press
        // turns it off.
        int[] modifiers = { InputEvent.SHIFT_DOWN_MASK, 0, InputEvent.SHIFT_DOWN_MASK };
        boolean[] shown = { true, true, false };
        for (int i = 0; i < modifiers.length; i++) {
            screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers[i], 10, 10, 1, false));
            assertEquals(shown[i], get(debugSwitch, "debug"));
        }

        // after a restart the screen keeps its image; the new loop's switch draws on it
        applet.stop();
        applet.start();
        Thread loop = (Thread) get(main, "mainLoop");
        screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, 10, 10, 1, false));
        // Half a second gives the new loop time to draw with the switch on; it must still be alive
        // afterwards.
        Thread.sleep(500);
        assertTrue(loop.isAlive());
        applet.stop();
    }

    @Test
    public void muteTrueYesOrOnInAnyCaseLoadsNoClips() {
        for (String mute : new String[] { "TRUE", "yes", "On", "off" }) {
            // clips counts getAudioClip calls of the fixture's applet: "off" loads 11 clips, and
            // "TRUE", "yes" and "On" load none.
            clips = 0;
            new Main(applet(mute), new LightweightPanel()).init();
            assertEquals(mute, mute.equals("off") ? 11 : 0, clips);
        }
    }
}
