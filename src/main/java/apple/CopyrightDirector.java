/*
 * An opening scene that draws a text in four copies converging on the screen center, holds it,
 * then runs it through a wave animation before calling main.title(). A frame counter, reset by
 * start(), drives the timeline, and any click or typed key skips straight ahead. offscreenChanged
 * rebuilds the pencil, the text image and the wave image whenever the offscreen image changes, so
 * it must run before the first paint. start() adds the listeners and stop() removes them, so the
 * two must be paired to avoid duplicate registrations.
 */
package apple;

import apple.graphics.WaveAnimation;

import game.awt.Director;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import lib.awt.Pencil;
import lib.awt.Watercolor;

class CopyrightDirector extends Director implements MouseListener, KeyListener, OffscreenListener {
    private static final String COPYRIGHT = "Kenta Presents";
    private static final Color COPYRIGHT_COLOR = new Color(0x80, 0x80, 0xff);

    private Main main;
    private GameScreen screen;
    private Pencil pencil;
    private Image copyright, wave;
    private WaveAnimation waveAnimation;
    private Dimension size;
    private int counter;

    public CopyrightDirector(Main main, GameScreen screen) {
        this.main = main;
        this.screen = screen;
        screen.addOffscreenListener(this);
    }

    public void offscreenChanged(OffscreenEvent ev) {
        Image offscreen = ev.getOffscreenImage();
        size = new Dimension(offscreen.getWidth(null), offscreen.getHeight(null));
        pencil = new Pencil(offscreen.getGraphics());
        pencil.setFont(new Font("Serif", Font.BOLD, 30));
        pencil.setAlignment(Pencil.CENTER, Pencil.CENTER);
        // The old images are flushed before they are replaced, which releases their pixel
        // resources.
        if (copyright != null) {
            copyright.flush();
        }
        if (wave != null) {
            wave.flush();
        }
        createCopyrightImage();
        waveAnimation = new WaveAnimation(copyright);
        wave = screen.createImage(waveAnimation.getImageProducer());
    }

    private void createCopyrightImage() {
        FontMetrics metrics = pencil.getFontMetrics();
        // The image is sized from the metrics of the same Serif bold 30 font that the drawing
        // below uses, so the text fits the image.
        int width = metrics.stringWidth(COPYRIGHT);
        int height = metrics.getHeight();
        copyright = screen.createImage(width, height);
        Graphics g = copyright.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        Pencil p = new Pencil(g);
        p.setFont(new Font("Serif", Font.BOLD, 30));
        p.setColor(COPYRIGHT_COLOR);
        p.setAlignment(Pencil.RIGHT, Pencil.DOWN);
        p.drawString(COPYRIGHT, 0, 0);
        g.dispose();
        p.dispose();
    }

    public void start() {
        counter = 0;
        screen.addMouseListener(this);
        screen.addKeyListener(this);
        screen.requestFocus();
    }

    public void nextFrame() {
        counter++;
        // Nothing happens until counter passes 192; from frame 193 on, main.title() is called on
        // every frame.
        if (counter > 192) {
            main.title();
        }
    }

    public void paintFrame(Graphics g) {
        g.clearRect(0, 0, size.width, size.height);
        int centerX = size.width / 2;
        int centerY = size.height / 2;
        // Timeline: frames 0-47 converge, 48-71 hold, 72-167 show the wave, and from 168 on only
        // the cleared screen is shown.
        if (counter < 48) {
            // The offset s shrinks from 96 at counter 0 to 2 at counter 47. The copies are
            // brightened by 2s, which falls toward 0 as they meet.
            int s = (48 - counter) * 2;
            pencil.setColor(Watercolor.brighter(COPYRIGHT_COLOR, 2 * s));
            pencil.drawString(COPYRIGHT, centerX - s, centerY - s);
            pencil.drawString(COPYRIGHT, centerX + s, centerY - s);
            pencil.drawString(COPYRIGHT, centerX - s, centerY + s);
            pencil.drawString(COPYRIGHT, centerX + s, centerY + s);
        } else if (counter < 72) {
            pencil.setColor(COPYRIGHT_COLOR);
            pencil.drawString(COPYRIGHT, centerX, centerY);
        } else if (counter < 168) {
            // ratio rises from 0 to just under 1; at counter 120 it is 0.5, which gives the
            // arguments 28 and 4.
            double ratio = (counter - 72) / 96.0;
            waveAnimation.nextFrame((int) (40.0 * ratio + 8), (int) (8.0 * ratio), counter * Math.PI / 5, ratio);
            g.drawImage(wave, centerX - wave.getWidth(null) / 2, centerY - wave.getHeight(null) / 2, null);
        }
    }

    public void mousePressed(MouseEvent ev) {
    }

    public void mouseReleased(MouseEvent ev) {
    }

    public void mouseClicked(MouseEvent ev) {
        main.title();
    }

    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
    }

    public void keyTyped(KeyEvent ev) {
        main.title();
    }

    public void keyPressed(KeyEvent ev) {
    }

    public void keyReleased(KeyEvent ev) {
    }

    public void stop() {
        screen.removeMouseListener(this);
        screen.removeKeyListener(this);
    }

    /**
     * Flushes both images when the director is garbage collected.
     */
    public void finalize() throws Throwable {
        if (copyright != null) {
            copyright.flush();
        }
        if (wave != null) {
            wave.flush();
        }
        super.finalize();
    }
}
