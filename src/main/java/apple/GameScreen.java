/*
 * A screen that draws its offscreen image with a scroll offset and an optional mosaic effect.
 * Whenever the offscreen image changes, offscreenChanged rebuilds the half-size mosaic buffer and
 * resets scroll to 0 and mosaic to 1.
 */
package apple;

import game.awt.Screen;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class GameScreen extends Screen implements OffscreenListener {
    private Image mosaicImage;
    private Graphics mosaicGraphics;
    private Dimension size;
    private int scrollX, scrollY, mosaic;

    public GameScreen() {
        setBackground(Color.black);
        addOffscreenListener(this);
    }

    public void offscreenChanged(OffscreenEvent ev) {
        size = getSize();
        // Half-size buffer, at least one pixel each way; mosaic factor 2 fills it exactly.
        mosaicImage = createImage(Math.max(1, size.width / 2), Math.max(1, size.height / 2));
        mosaicGraphics = mosaicImage.getGraphics();
        scrollX = scrollY = 0;
        mosaic = 1;
    }

    /**
     * Returning true lets the screen take keyboard focus, which the requestFocus() calls depend
     * on.
     */
    public boolean isFocusTraversable() { return true; }

    public void setScroll(int scrollX, int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public void setMosaic(int mosaic) {
        this.mosaic = mosaic;
    }

    public void paintOffscreen(Graphics g) {
        // The plain path is used until offscreenChanged has created the buffer.
        if ((mosaic != 1) && (mosaicGraphics != null)) {
            // 縮小してから拡大してモザイクにする
            mosaicGraphics.drawImage(getOffscreenImage(), 0, 0, size.width / mosaic, size.height / mosaic, null);
            // Mosaic m shrinks the frame to 1/m into the buffer's top-left corner and stretches
            // the whole buffer by m. With m 4, the content that is w/4 wide becomes w wide and
            // blocky by 4, and the unused rest of the buffer lands off screen.
            g.drawImage(mosaicImage, scrollX, scrollY, size.width * mosaic / 2, size.height * mosaic / 2, null);
        } else {
            g.drawImage(getOffscreenImage(), scrollX, scrollY, null);
        }
    }

    public void finalize() throws Throwable {
        if (mosaicImage != null) {
            mosaicImage.flush();
        }
        super.finalize();
    }
}
