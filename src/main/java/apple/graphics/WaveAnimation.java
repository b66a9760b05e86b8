/*
 * Makes a ripple animation from a still image. Each output pixel is sampled from the base image
 * along the ray from the centre, at a radius pushed in or out by a sine wave, then faded toward
 * white. The base pixels are grabbed once, on the first frame. The output array is shared with the
 * MemoryImageSource, so each nextFrame rewrites it in place and notifies the producer's consumers.
 */
package apple.graphics;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class WaveAnimation
{
    private Image baseImage;
    private MemoryImageSource imageSource;
    private int waveLength;
    private int amplitude;
    private double phase;
    private double rate;
    private int[] pixels;
    private int[] basePixels;
    private Dimension size;
    
    public WaveAnimation(Image baseImage)
    {
        this.baseImage=baseImage;
        waveLength=0;
        amplitude=0;
        phase=0.0;
        rate=0.0;
        pixels=null;
    }
    
    private void initFrame()
    {
        size=new Dimension(baseImage.getWidth(null),baseImage.getHeight(null));
        pixels=new int[size.width*size.height];
        basePixels=new int[size.width*size.height];
        PixelGrabber grabber=new PixelGrabber(baseImage,0,0,size.width,size.height,basePixels,0,size.width);
        try
        {
            grabber.grabPixels();
        }
        catch(InterruptedException ex)
        {
        }
    }
    
    private void createFrame()
    {
        if(pixels==null)
            initFrame();
        int x0=size.width/2,y0=size.height/2;
        for(int y=0;y<=size.height-1;y++)
            for(int x=0;x<=size.width-1;x++)
            {
                double r=Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0));
                // Radial displacement is amplitude times sin(phase + 2πr/waveLength); waveLength
                // 40, phase 0 and r=10 give the full amplitude.
                double p=Math.sin(phase+2*Math.PI*r/waveLength)*amplitude;
                int u,v;
                if(p==0)
                {
                    u=x;
                    v=y;
                }
                else
                {
                    // Scales the offset from the centre by (r+p)/r; when r+p is negative the
                    // factor is clamped to 0, which samples the centre.
                    u=(int)((x-x0)*Math.max(0,r+p)/r)+size.width/2;
                    v=(int)((y-y0)*Math.max(0,r+p)/r)+size.height/2;
                }
                if(u>=0&&u<=size.width-1&&v>=0&&v<=size.height-1)
                {
                    int rgb=basePixels[u+v*size.width];
                    // rate blends each channel toward white: 0 keeps the colour, 1 gives white,
                    // and 0.5 turns 100 into 177; alpha is forced opaque.
                    int r2=(int)(((rgb>>16)&0xFF)*(1-rate)+255*rate);
                    int g=(int)(((rgb>>8)&0xFF)*(1-rate)+255*rate);
                    int b=(int)((rgb&0xFF)*(1-rate)+255*rate);
                    pixels[x+y*size.width]=0xFF000000|(r2<<16)|(g<<8)|b;
                }
                else
                    pixels[x+y*size.width]=0;
            }
        if(imageSource!=null)
            imageSource.newPixels(0,0,size.width,size.height);
    }
    
    public ImageProducer getImageProducer()
    {
        if(imageSource==null)
        {
            createFrame();
            // The source wraps the same pixels array that createFrame writes, so later frames need
            // only the newPixels notification.
            imageSource=new MemoryImageSource(size.width,size.height,pixels,0,size.width);
            imageSource.setAnimated(true);
        }
        return imageSource;
    }
    
    public void nextFrame(int waveLength,int amplitude,double phase,double rate)
    {
        this.waveLength=waveLength;
        this.amplitude=amplitude;
        this.phase=phase;
        this.rate=rate;
        createFrame();
    }
}
