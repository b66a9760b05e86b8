/*
 * Pencil that draws a string on a green bar with a one-pixel white outline, in the colour set by
 * setColor.
 */
package apple.graphics;

import java.awt.Color;
import java.awt.Graphics;

import lib.awt.Pencil;

public class StatusPencil extends Pencil
{
    public static final Color COLOR_BAR = new Color( 32, 160, 0 );
    private Color color;

    public StatusPencil( Graphics g )
    {
        super( g );
    }

    public void drawString( String str, int x, int y )
    {
        // Applies the inherited alignment fractions and moves y from the top of the line to the
        // baseline by adding the ascent.
        x += ( int )(metrics.stringWidth( str ) * alignmentX);
        y += ( int )(metrics.getHeight() * alignmentY) + metrics.getAscent();

        g.setColor( COLOR_BAR );
        // The bar pads 6 pixels on either side and trims 7 pixels from the top and 3 from the
        // bottom of the line height.
        g.fillRect
        (
            x - 6, y - metrics.getAscent() + 7,
            metrics.stringWidth( str ) + 12, metrics.getHeight() - 7 - 3
        );
        // Four copies offset by one pixel form the white outline behind the final text.
        g.setColor( Color.white );
        g.drawString( str, x - 1, y );
        g.drawString( str, x + 1, y );
        g.drawString( str, x, y - 1 );
        g.drawString( str, x, y + 1 );
        g.setColor( color );
        g.drawString( str, x, y );
    }

    public void setColor( Color color )
    {
        this.color = color;
    }
}
