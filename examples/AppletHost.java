// Does the part of a browser or applet viewer for apple.AppleApplet, which JDK 17 no longer has:
// a Frame around the applet, its code base and parameters, and its audio clips.
//
//   java -cp target/classes examples/AppletHost.java [codebase URL] [name=value ...]
//
// The code base defaults to the file: URL of target/classes/; parameters such as mute=on follow.

import apple.AppleApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * java.applet is deprecated for removal; this host is both the applet's stub and its context.
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private URL codeBase;
    private Map<String, String> parameters = new HashMap<>();

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost();
        // Default code base, replaced only when the first argument has no '='.
        host.codeBase = new File("target/classes").toURI().toURL();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // Only the first argument may be a bare URL; every later one must hold '=', and splits
            // at its first '=', so a value may contain more.
            if (i == 0 && eq < 0) {
                host.codeBase = new URL(args[i]);
            } else {
                host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }

        Applet applet = new AppleApplet();
        // The stub must be set before init, because the applet reads its code base and parameters
        // there.
        applet.setStub(host);
        applet.setPreferredSize(new Dimension(640, 480));
        Frame frame = new Frame("Apple");
        frame.add(applet);
        // pack sizes the frame around the applet's preferred 640 x 480.
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // a minimized window's applet is stopped already
                if ((frame.getExtendedState() & Frame.ICONIFIED) == 0) {
                    applet.stop();
                }
                // destroy comes after stop, as a browser calls them.
                applet.destroy();
                frame.dispose();
                // Ends the process even if threads the applet started are still running.
                System.exit(0);
            }

            // as a browser does for a page that is left and shown again
            public void windowIconified(WindowEvent e) {
                applet.stop();
            }

            public void windowDeiconified(WindowEvent e) {
                applet.start();
            }
        });
        frame.setVisible(true);
        // init and start run only after the frame is shown, on this thread rather than the event
        // thread.
        applet.init();
        applet.start();
    }

    // AppletStub

    public URL getCodeBase() { return codeBase; }

    public String getParameter(String name) { return parameters.get(name); }

    public AppletContext getAppletContext() { return this; }

    /**
     * Reported active even while iconified and stopped.
     */
    public boolean isActive() { return true; }

    /**
     * There is no document page, so this is null.
     */
    public URL getDocumentBase() { return null; }

    public void appletResize(int width, int height) {}

    // AppletContext

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

    public Image getImage(URL url) { return null; }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() { return null; }

    public void showDocument(URL url) {}

    public void showDocument(URL url, String target) {}

    public void showStatus(String status) {}

    public void setStream(String key, InputStream stream) {}

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return null; }
}
