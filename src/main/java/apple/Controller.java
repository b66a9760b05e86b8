/*
 * Turns mouse and keyboard input into pitcher velocities and charged shots that are handed to the
 * director. process() polls the keys once per call, but only while the mouse is outside the screen
 * and play is not suspended; mouse events act directly. A charge starts at 1 on a press, grows by
 * one per process() call up to 72, and is spent on release as a shot aimed at an offset from the
 * screen center. The screen size comes from offscreenChanged, which must run before resume() or
 * any charge or move.
 */
package apple;

import game.awt.KeyState;
import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class Controller implements MouseListener, MouseMotionListener, OffscreenListener {
    public static final Color COLOR_CHARGE = new Color(0xff, 0x00, 0x80);

    private GameScreen screen;
    private MainDirector director;
    private Pitcher pitcher;
    private SoundBox soundBox;
    private Dimension size;
    private KeyState key;
    private boolean keyInput;
    private boolean suspended;
    private int x;
    private int y;
    private int charge;

    public Controller(GameScreen screen, MainDirector director, Pitcher pitcher, SoundBox soundBox) {
        this.screen = screen;
        this.pitcher = pitcher;
        this.director = director;
        this.soundBox = soundBox;
        this.screen.addMouseListener(this);
        this.screen.addMouseMotionListener(this);
        this.screen.addKeyListener(key = new KeyState());
        // Listens for offscreen changes so that size tracks the current offscreen image.
        this.screen.addOffscreenListener(this);
        keyInput = true;
        // Starts suspended, so input is ignored until resume().
        suspended = true;
    }

    public void offscreenChanged(OffscreenEvent ev) {
        Image offscreen = ev.getOffscreenImage();
        size = new Dimension(offscreen.getWidth(null), offscreen.getHeight(null));
    }

    public void process() {
        if (keyInput && !suspended) {
            int vx = 0;
            int vy = 0;
            // Later checks override earlier ones: with up and down both held, the down key's -32
            // wins, and the arrow keys win over the numpad.
            if (key.isKeyDown(KeyEvent.VK_NUMPAD8)) {
                vy = 32;
            }
            if (key.isKeyDown(KeyEvent.VK_NUMPAD2)) {
                vy = -32;
            }
            if (key.isKeyDown(KeyEvent.VK_NUMPAD4)) {
                vx = -32;
            }
            if (key.isKeyDown(KeyEvent.VK_NUMPAD6)) {
                vx = 32;
            }
            if (key.isKeyDown(KeyEvent.VK_UP)) {
                vy = 32;
            }
            if (key.isKeyDown(KeyEvent.VK_DOWN)) {
                vy = -32;
            }
            if (key.isKeyDown(KeyEvent.VK_LEFT)) {
                vx = -32;
            }
            if (key.isKeyDown(KeyEvent.VK_RIGHT)) {
                vx = 32;
            }
            // Space charges a shot aimed at the screen center, and releasing it fires with offset
            // 0,0.
            if (key.isKeyDown(KeyEvent.VK_SPACE)) {
                soundBox.play("charge");
                x = size.width / 2;
                y = size.height / 2;
                if (charge == 0) {
                    charge = 1;
                }
            } else if (charge > 0) {
                soundBox.stop("charge");
                director.shot(0, 0, charge);
                charge = 0;
            }
            // Shift doubles the speed to 64 per axis.
            if (key.isShiftDown()) {
                vx *= 2;
                vy *= 2;
            }
            pitcher.setVelocity(vx, vy);
        }
        // This runs outside the key block, so charges started by the mouse also grow, up to the
        // cap of 72.
        if (charge > 0) {
            charge = Math.min(charge + 1, 72);
        }
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
        screen.requestFocus();
        x = size.width / 2;
        y = size.height / 2;
        charge = 0;
    }

    public int getCharge() {
        return charge;
    }

    public void mousePressed(MouseEvent ev) {
        if (suspended) {
            return;
        }

        if (ev.isControlDown()) {
            director.nextPaintLevel();
        } else if (ev.getClickCount() == 77) {
            director.bonus("77th click extra bonus !!!");
        } else {
            soundBox.play("charge");
            x = ev.getX();
            y = ev.getY();
            charge = 1;
        }
    }

    public void mouseReleased(MouseEvent ev) {
        if (charge > 0) {
            soundBox.stop("charge");
            x = ev.getX();
            y = ev.getY();
            // The shot offset is measured from the screen center: a release at 300,100 on a 400 by
            // 400 screen sends 100, -100.
            director.shot(x - size.width / 2, y - size.height / 2, charge);
            charge = 0;
        }
    }

    public void mouseMoved(MouseEvent ev) {
        if (suspended) {
            return;
        }

        // 画面中心からの位置を速度に変換する
        double fallCosineY = -(ev.getY() - size.height / 2.0) / (size.height / 2.0);
        double fallCosineX = (ev.getX() - size.width / 2.0) / (size.width / 2.0);
        // Each offset is scaled to -1..1 of half the screen and mapped through acos to a speed
        // from -68 to 68. The center gives acos(0)=π/2 and a speed of 0, the top edge gives vy 68
        // and the right edge gives vx 68, because y is flipped so that up is positive.
        int vy = (int) (136.0 * (-Math.acos(fallCosineY) / Math.PI + 0.5));
        int vx = (int) (136.0 * (-Math.acos(fallCosineX) / Math.PI + 0.5));
        pitcher.setVelocity(vx, vy);
    }

    public void mouseDragged(MouseEvent ev) {
        if (suspended) {
            return;
        }

        x = ev.getX();
        y = ev.getY();
    }

    public void mouseEntered(MouseEvent ev) {
        // While the pointer is over the screen, the mouse owns the pitcher and key polling stops.
        keyInput = false;
    }

    public void mouseExited(MouseEvent ev) {
        keyInput = true;
        // Leaving the screen cancels any charge without firing and stops the pitcher.
        soundBox.stop("charge");
        charge = 0;
        pitcher.setVelocity(0, 0);
    }

    public void mouseClicked(MouseEvent ev) {
    }

    public void paint(Graphics g) {
        if (suspended || charge <= 0) {
            return;
        }
        g.setColor(COLOR_CHARGE);
        // The ring radius cycles through 24, 23, 20, 15 and 8, changing every third charge step.
        // For example, at charge 10, (10/3)%5 is 3, so r is 24-9=15.
        int r = 24 - (charge / 3) % 5 * ((charge / 3) % 5);
        g.drawOval(x - r, y - r, r * 2, r * 2);
    }
}
