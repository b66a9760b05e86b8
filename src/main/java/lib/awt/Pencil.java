/*
 * Draws strings on its own copy of a Graphics, shifting each string by a fraction of its measured
 * width and line height so callers can anchor text by top, center or bottom and left, center or
 * right. The font setters rebuild the font and refresh the cached metrics that drawString measures
 * with, and dispose releases the copy.
 */
package lib.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Pencil
{
  /**
   * Alignment values are multiplied by the string width or line height; e.g. CENTER on a
   * 40-pixel-wide string shifts x by -20.
   */
  public static final double  CENTER = -0.5;
  public static final double UP   = -1;
  public static final double  DOWN = 0;
  public static final double LEFT = -1;
  public static final double RIGHT = 0;

  protected Graphics g;
  protected FontMetrics metrics;
  protected double  alignmentX;
  protected double  alignmentY;

  public Pencil(Graphics g)
  {
    this.g  =  g.create();
    metrics = g.getFontMetrics();
    alignmentX  =  0;
    alignmentY  =  0;
  }

  public void  drawString(String str, int x, int y)
  {
    // Adding the ascent makes y the top of the text at alignment 0, since Graphics.drawString
    // takes a baseline.
    g.drawString(str,
      x + (int)(metrics.stringWidth(str) * alignmentX),    // dx
      y + (int)(metrics.getHeight() * alignmentY)          // dy
        + metrics.getAscent());
  }

  public void  setColor(Color c) {g.setColor(c);}

  public void  setAlignment(double x, double y)
  {
    alignmentX  =  x;
    alignmentY  =  y;
  }

  public void  setFont(Font f)
  {
    g.setFont(f);
    metrics  =  g.getFontMetrics();
  }

  public void  setName(String  name)
  {
    Font font  =  g.getFont();
    g.setFont(new Font(name, font.getStyle(), font.getSize()));
    metrics  =  g.getFontMetrics();
  }

  public void  setStyle(int  style)
  {
    Font font  =  g.getFont();
    g.setFont(new Font(font.getName(), style, font.getSize()));
    metrics  =  g.getFontMetrics();
  }

  public void  setSize(int  size)
  {
    Font font  =  g.getFont();
    g.setFont(new Font(font.getName(), font.getStyle(), size));
    metrics  =  g.getFontMetrics();
  }

  public FontMetrics getFontMetrics()  {return metrics;}

  public void  dispose()  {g.dispose();}
  public void  finalize() throws Throwable
  {
    dispose();
    super.finalize();
  }
}
