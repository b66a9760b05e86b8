/*
 * A single flickering pixel that drifts with a randomly wobbling velocity and hides itself after a
 * random number of frames.
 */
package apple.effect;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

public class Powder extends Effect
{
    private static Random random=new Random();
    
    private int x,y,vx,vy;
    private Color color;
    private int counter;
    private boolean enable;
    
    public Powder()
    {
        enable=false;
    }
    
    public void show(int x,int y,int vx,int vy,Color color)
    {
        enable=true;
        this.x=x;
        this.y=y;
        this.vx=vx;
        this.vy=vy;
        this.color=color;
        // nextInt()%6 ranges from -5 to 5, so the lifetime is 3 to 13 frames.
        counter=8+random.nextInt()%6;
    }
    
    public void hide()
    {
        enable=false;
    }
    
    public void nextFrame()
    {
        x+=vx;
        y+=vy;
        // Each step nudges the velocity by -1, 0 or 1, since the remainder keeps the sign of
        // nextInt().
        vx+=random.nextInt()%2;
        vy+=random.nextInt()%2;
        if(counter--<0)
            hide();
    }
    
    public boolean isEnable()
    {
        return enable;
    }
    
    public void paint(Graphics g)
    {
        if(enable)
            if(random.nextDouble()<0.8)
            {
                g.setColor(color);
                g.drawLine(x,y,x,y);
            }
    }
    
}
