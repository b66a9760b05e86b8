/*
 * Hands out Color objects through a static Hashtable keyed by red, green and blue, so a color
 * requested before can come from the cache instead of being built again. The brighten, darken and
 * mix helpers clamp channels to 0..255 and go through newColor, and flush drops the whole cache.
 */
package lib.awt;

import java.awt.Color;
import java.util.Hashtable;

//
//  re-useable color
//      - this is one of attempt implementation.
//      - think more better here.
//
public class Watercolor extends Color
{

  private static Hashtable    cache = new Hashtable();
  /**
   * One shared lookup key is overwritten on each request, which is why the methods that touch it
   * are synchronized.
   */
  private static Key          key   = new Key();

  private Watercolor()  {super(0, 0, 0);}

  static public synchronized Color newColor(int r, int g, int b)
  {
    key.setRGB(r, g, b);
    if (cache.containsKey(key))
      return (Color)cache.get(key);
    else {
      Color color = new Color(r, g, b);
      cache.put(key, color);
      return color;
    }
  }

  static public synchronized Color newHSBColor
    (float h, float s, float b)
  {
    int argb = Color.HSBtoRGB(h, s, b);
    // HSBtoRGB packs alpha and three channels into one int; shifting and masking pull out the red,
    // green and blue bytes.
    key.setRGB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, (argb ) & 0xFF);
    if (cache.containsKey(key))
      return (Color)cache.get(key);
    else {
      Color color = new Color(argb);
      cache.put(key, color);
      return color;
    }
  }

  static public synchronized void flush() {cache = new Hashtable();}

  static public Color brighter(Color color, int delta)
  {
    // Each channel is clamped, e.g. (250, 10, 0) with delta 20 becomes (255, 30, 20).
    return newColor(
      Math.min(Math.max(color.getRed()   + delta, 0), 255),
      Math.min(Math.max(color.getGreen() + delta, 0), 255),
      Math.min(Math.max(color.getBlue()  + delta, 0), 255)
    );
  }

  static public Color darker(Color color, int delta)
  {
    return brighter(color, -delta);
  }

  static public Color mix(Color color1, Color color2, double ratio)
  {
    // A ratio of 0 yields color1 and 1 yields color2; at 0.25, a red of 200 mixed with 0 gives
    // 150.
    int r =(int) (color1.getRed()   * (1.0 - ratio) + color2.getRed()   * ratio);
    int g =(int) (color1.getGreen() * (1.0 - ratio) + color2.getGreen() * ratio);
    int b =(int) (color1.getBlue()  * (1.0 - ratio) + color2.getBlue()  * ratio);
    return newColor(
      Math.min(Math.max(r, 0), 255),
      Math.min(Math.max(g, 0), 255),
      Math.min(Math.max(b, 0), 255)
    );
  }

  private static class Key
  {
    private int  r;
    private int  g;
    private int  b;
    public  void  setRGB(int r, int g, int b)
    {this.r =  r; this.g =  g; this.b =  b;}
    /**
     * Packs the channels into 24 bits, e.g. (1, 2, 3) hashes to 0x010203.
     */
    public  int   hashCode()  {return (r << 16) | (g << 8) | b;}
    public  boolean   equals(Object o)
    {Key key = (Key)o; if (key.r == r && key.g == g && key.b == b) return true; return false;}
  }
}
