/*
 * Shows a centred orange label that slides in from both sides, then a smaller line of text under
 * it, and hides itself after about thirty frames. The screen calls offscreenChanged to build the
 * pencils and centre from its offscreen image. show starts the animation, nextFrame counts it
 * down, and paint derives every position from that same counter.
 */
package apple.effect;

import game.awt.Screen;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import lib.awt.Pencil;

public class Message extends Effect implements OffscreenListener
{
    private Screen screen;
    private Pencil labelPencil;
    private Pencil textPencil;
    private Point center;
    private String label;
    private String text;
    /**
     * Frames left in the animation; show sets it to 28 and nextFrame decrements it.
     */
    private int counter;
    private boolean enable;
    
    public Message(Screen screen)
    {
        this.screen=screen;
        screen.addOffscreenListener(this);
        enable=false;
    }
    
    /**
     * Nothing can be painted before this has run, because labelPencil, textPencil and center stay
     * null until then.
     */
    public void offscreenChanged(OffscreenEvent e)
    {
        Image image=e.getOffscreenImage();
        center=new Point(image.getWidth(null)/2,image.getHeight(null)/2);
        labelPencil=new Pencil(e.getOffscreenImage().getGraphics());
        labelPencil.setFont(new Font("SansSerif",Font.BOLD,24));
        // Centres each string on the given point in both axes.
        labelPencil.setAlignment(Pencil.CENTER,Pencil.CENTER);
        textPencil=new Pencil(e.getOffscreenImage().getGraphics());
        textPencil.setFont(new Font("SansSerif",Font.BOLD,12));
        textPencil.setAlignment(Pencil.CENTER,Pencil.CENTER);
        
    }
    
    public void show(String label,String text)
    {
        enable=true;
        this.label=label;
        this.text=text;
        counter=28;
    }
    
    public void hide()
    {
        enable=false;
    }
    
    public void nextFrame()
    {
        // The post-decrement compares the old value, so starting from 28 the hide happens on the
        // thirtieth call, when the counter goes from -1 to -2.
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
        {
            // Horizontal offset of the two label copies: counter 28 gives 240 pixels, 17 gives 20,
            // and 16 or less gives 0, when both copies meet in the centre.
            int p=Math.max(0,counter-16)*20;
            labelPencil.setColor(Color.black);
            // The black copy one pixel down and right is a shadow under the orange copy drawn
            // next; when p is 0 each colour is drawn once because both copies coincide.
            labelPencil.drawString(label,center.x-p+1,center.y+1);
            if(p>0)
                labelPencil.drawString(label,center.x+p+1,center.y+1);
            labelPencil.setColor(Color.orange);
            labelPencil.drawString(label,center.x-p,center.y);
            if(p>0)
                labelPencil.drawString(label,center.x+p,center.y);
            if(p==0)
                if(text!=null)
                {
                    textPencil.setColor(Color.black);
                    // Text shows only after the copies meet, rising from 32 pixels below centre at
                    // counter 16 to 24 pixels below once the counter nears zero.
                    textPencil.drawString(text,center.x,center.y+24+Math.max(counter/2,0));
                }
        }
    }
}
