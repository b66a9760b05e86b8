/*
 * An applet that shows a loading message while a background thread builds the game panel, a Reset
 * button and Main, starts Main and then lays out the panel and button. The loaded flag is set only
 * at the end of that thread, and until then it blocks start, stop, reset and normal painting.
 */
package apple;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lib.awt.LightweightPanel;

public class AppleApplet extends Applet implements Runnable, ActionListener {
    private Main main;
    private LightweightPanel panel;
    private Button reset;
    private Thread loader;
    private boolean loaded;

    public void init() {
        setBackground(Color.white);
        loaded = false;
        // init returns at once, and the heavy setup runs in run() on this thread.
        loader = new Thread(this, "loader");
        loader.start();
    }

    // 別スレッドでゲームを読み込む
    public void run() {
        panel = new LightweightPanel();
        reset = new Button("Reset");
        reset.addActionListener(this);
        main = new Main(this, panel);
        main.init();
        main.start();

        initLayout();
        // loaded is set only after layout, so start, stop, reset and normal painting never reach a
        // half-built Main.
        loaded = true;
        validate();
    }

    private void initLayout() {
        // Drops anything added before, then gives the panel a full row that takes all spare space
        // and puts the button on its own row below it.
        removeAll();
        setLayout(new GridBagLayout());
        GridBagConstraints constraints;

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(panel, constraints);

        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(reset, constraints);
    }

    public void start() {
        if (loaded) {
            main.start();
        }
    }

    public void stop() {
        if (loaded) {
            main.stop();
        }
    }

    public void actionPerformed(ActionEvent ev) {
        if ((ev.getSource() == reset) && loaded) {
            main.reset();
        }
    }

    public void paint(Graphics g) {
        if (loaded) {
            super.paint(g);
            return;
        }
        g.setColor(Color.black);
        g.drawString("Now Loading ...", 32, 32);
    }

    /**
     * Skips the background clear that Component.update would do first, so every repaint goes
     * straight to paint.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void destroy() {
        removeAll();
    }
}
