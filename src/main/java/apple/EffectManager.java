/*
 * Keeps pools of visual effects and drives them each frame: 64 powder particles and one message,
 * all in the foreground list, while the background list starts empty. The show methods reuse idle
 * pool members instead of allocating new ones. nextFrame() advances every effect, foreground
 * first, and the paint methods draw each list in order. Coordinates given to showPowder are
 * relative to the screen center, so size must already be set by offscreenChanged.
 */
package apple;

import apple.effect.Effect;
import apple.effect.Message;
import apple.effect.Powder;

import game.awt.Screen;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

class EffectManager implements OffscreenListener {
    private static Random random = new Random();
    private Screen screen;
    private Dimension size;
    private Effect[] foreground;
    private Effect[] background;
    private Powder[] powder;
    private Message[] message;

    public EffectManager(Screen screen) {
        this.screen = screen;
        screen.addOffscreenListener(this);

        foreground = new Effect[0];
        background = new Effect[0];
        initEffect();
    }

    private void initEffect() {
        powder = new Powder[64];
        message = new Message[1];
        for (int i = 0; i <= powder.length - 1; i++) {
            powder[i] = new Powder();
        }
        for (int i = 0; i <= message.length - 1; i++) {
            message[i] = new Message(screen);
        }
        // Powders are added before the message, so the message is painted over them.
        addForegroundEffect(powder);
        addForegroundEffect(message);
    }

    private void addForegroundEffect(Effect[] e) {
        // Grows the list by copying it into a new array that is e.length longer, with the earlier
        // entries kept first.
        Effect[] f = foreground;
        foreground = new Effect[f.length + e.length];
        System.arraycopy(f, 0, foreground, 0, f.length);
        System.arraycopy(e, 0, foreground, f.length, e.length);
    }

    private void addBackgroundEffect(Effect[] e) {
        Effect[] b = background;
        background = new Effect[b.length + e.length];
        System.arraycopy(b, 0, background, 0, b.length);
        System.arraycopy(e, 0, background, b.length, e.length);
    }

    public void offscreenChanged(OffscreenEvent ev) {
        Image offscreen = ev.getOffscreenImage();
        size = new Dimension(offscreen.getWidth(null), offscreen.getHeight(null));
    }

    /*** オブジェクトのエフェクト　オブジェクトのクラス内に作ったほうがいいんだろうけど */

    public void showPowder(int x, int y, int r, Color color) {
        int n = 0;
        // Uses up to 12 idle powders; if fewer are idle, fewer appear, and a full pool shows none.
        for (int i = 0; i <= powder.length - 1; i++) {
            if (!powder[i].isEnable()) {
                // The particles spread at 30-degree steps, the whole ring is turned by r/36 of a
                // turn, and the speed is 1+r. For r 9, the first particle moves straight along y
                // with vx 0 and vy 10.
                double angle = Math.PI * 2 * (n / 12.0 + r / 36.0);
                int vx = (int) (Math.cos(angle) * (1 + r));
                int vy = (int) (Math.sin(angle) * (1 + r));
                powder[i].show(size.width / 2 + x, size.height / 2 + y, vx, vy, color);
                if (++n == 12) {
                    break;
                }
            }
        }
    }

    public void showMessage(String label, String text) {
        // Every call goes to the single pooled Message.
        message[0].show(label, text);
    }

    public void hide() {
        // Each effect in both lists is told to hide.
        for (int i = 0; i <= foreground.length - 1; i++) {
            foreground[i].hide();
        }
        for (int i = 0; i <= background.length - 1; i++) {
            background[i].hide();
        }
    }

    public void nextFrame() {
        for (int i = 0; i <= foreground.length - 1; i++) {
            foreground[i].nextFrame();
        }
        for (int i = 0; i <= background.length - 1; i++) {
            background[i].nextFrame();
        }
    }

    public void paintForeground(Graphics g) {
        for (int i = 0; i <= foreground.length - 1; i++) {
            foreground[i].paint(g);
        }
    }

    public void paintBackground(Graphics g) {
        for (int i = 0; i <= background.length - 1; i++) {
            background[i].paint(g);
        }
    }
}
