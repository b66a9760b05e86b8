/*
 * Abstract frame-driven scene with optional start and stop hooks, a per-frame step and two paint
 * layers.
 */
package apple;

import java.awt.Graphics;

abstract class Direction {
    public Direction() {
    }

    public void start() {
    }

    public void stop() {
    }

    public abstract void nextFrame();

    public abstract void paintForeground(Graphics g);

    public abstract void paintBackground(Graphics g);
}
