/*
 * Base for frame-animated effects: callers advance nextFrame, check isEnable, then paint.
 */
package apple.effect;

import java.awt.Graphics;

abstract public class Effect
{
    public void hide()
    {
    }
    
    public abstract void nextFrame();
    
    public abstract boolean isEnable();
    
    public abstract void paint(Graphics g);
}
