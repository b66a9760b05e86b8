/*
 * Draws lines, spheres and polygons given in world coordinates onto its own copy of a Graphics.
 * Each point goes through the camera's affine matrix, is tested for y<0 (behind the viewer), then
 * goes through the projective matrix. Screen position is the projected x and the negated z, so z
 * points up. Lines and clipped polygons cut edges at the y=0 plane, while spheres and
 * fillPolygonUnclipped drop anything with a point behind. The scratch points p and q and the
 * polygon are reused by every call, so calls must not overlap.
 */
package apple.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import lib.awt.Watercolor;
import lib.math.Point4d;

public class Graphics3D
{
    private Graphics g;
    private Camera camera;
    private Color color;
    private double density;
    private boolean mist;
    private Point4d p,q;
    private Polygon polygon;
    
    public Graphics3D(Graphics g,Camera camera)
    {
        // Works on a copy so translate and colour changes don't reach the caller's Graphics;
        // dispose releases it.
        this.g=g.create();
        this.camera=camera;
        color=g.getColor();
        p=new Point4d();
        q=new Point4d();
        polygon=new Polygon();
        mist=true;
        density=1.0;
    }
    
    public void drawLine(Point3D point1,Point3D point2)
    {
        p.set(point1.x,point1.y,point1.z);
        q.set(point2.x,point2.y,point2.z);
        camera.getAffineTransformationMatrix().transform(p);
        camera.getAffineTransformationMatrix().transform(q);
        if(p.y<0&&q.y<0)
            return;
        if(p.y<0)
        {
            // Interpolates x and z of the hidden endpoint to where the line crosses y=0; that
            // endpoint then skips the projective matrix.
            p.x=p.x-p.y*(q.x-p.x)/(q.y-p.y);
            p.z=p.z-p.y*(q.z-p.z)/(q.y-p.y);
            camera.getProjectiveTransformationMatrix().transform(q);
        }
        else if(q.y<0)
        {
            q.x=q.x-q.y*(p.x-q.x)/(p.y-q.y);
            q.z=q.z-q.y*(p.z-q.z)/(p.y-q.y);
            camera.getProjectiveTransformationMatrix().transform(p);
        }
        else
        {
            camera.getProjectiveTransformationMatrix().transform(p);
            camera.getProjectiveTransformationMatrix().transform(q);
        }
        g.setColor(color);
        g.drawLine((int)p.getX(),(int)-p.getZ(),(int)q.getX(),(int)-q.getZ());
    }
    
    public void fillSphere(Sphere s)
    {
        p.set(s.x,s.y,s.z);
        camera.getAffineTransformationMatrix().transform(p);
        if(p.y<0)
            return;
        camera.getProjectiveTransformationMatrix().transform(p);
        int x=(int)p.getX();
        int y=(int)-p.getZ();
        // The world radius is divided by the projected w.
        int r=(int)(s.r/p.w);
        // Mist brightens by depth: with density 1, a sphere at y=2000 gets
        // Watercolor.brighter(color,2).
        setMistColor(p.y);
        g.fillOval(x-r,y-r,r*2,r*2);
    }
    
    public void fillPolygonUnclipped(Point3D[] point3)
    {
        int[] x=new int[point3.length];
        int[] y=new int[x.length];
        for(int i=0;i<=point3.length-1;i++)
        {
            p.set(point3[i].x,point3[i].y,point3[i].z);
            camera.getAffineTransformationMatrix().transform(p);
            // One vertex behind the viewer abandons the whole polygon, and nothing is drawn.
            if(p.y<0)
                return;
            camera.getProjectiveTransformationMatrix().transform(p);
            x[i]=(int)p.getX();
            y[i]=(int)-p.getZ();
        }
        g.setColor(color);
        g.fillPolygon(x,y,point3.length);
    }
    
    public void drawPolygon(Point3D[] point3)
    {
        Polygon polygon=getPolygon(point3);
        if(polygon.npoints!=0)
        {
            g.setColor(color);
            g.drawPolygon(polygon);
        }
    }
    
    public void fillPolygon(Point3D[] point3)
    {
        Polygon polygon=getPolygon(point3);
        if(polygon.npoints!=0)
        {
            g.setColor(color);
            g.fillPolygon(polygon);
        }
    }
    
    private Polygon getPolygon(Point3D[] point3)
    {
        // Resets the shared polygon, so the returned result is overwritten by the next drawPolygon
        // or fillPolygon call.
        polygon.npoints=0;
        int x=0;
        int y=0;
        // check forces the next edge's start point in: it is true at first and after an edge
        // wholly behind the viewer. Otherwise the start point is skipped when it equals the
        // previous end, which is the usual shared vertex.
        boolean check=true;
        for(int i=0;i<=point3.length-1;i++)
        {
            // Edge from vertex i to the next, wrapping to vertex 0 on the last one.
            int j=(i+1)%point3.length;
            p.set(point3[i].x,point3[i].y,point3[i].z);
            q.set(point3[j].x,point3[j].y,point3[j].z);
            camera.getAffineTransformationMatrix().transform(p);
            camera.getAffineTransformationMatrix().transform(q);
            if(p.y<0&&q.y<0)
            {
                check=true;
                continue;
            }
            else if(p.y<0)
            {
                p.x=p.x-p.y*(q.x-p.x)/(q.y-p.y);
                p.z=p.z-p.y*(q.z-p.z)/(q.y-p.y);
                camera.getProjectiveTransformationMatrix().transform(q);
                int xTemp=(int)p.getX();
                int yTemp=(int)-p.getZ();
                if(xTemp!=x||yTemp!=y||check)
                    polygon.addPoint(xTemp,yTemp);
                x=(int)q.getX();
                y=(int)-q.getZ();
                polygon.addPoint(x,y);
                check=false;
            }
            else if(q.y<0)
            {
                q.x=q.x-q.y*(p.x-q.x)/(p.y-q.y);
                q.z=q.z-q.y*(p.z-q.z)/(p.y-q.y);
                camera.getProjectiveTransformationMatrix().transform(p);
                int xTemp=(int)p.getX();
                int yTemp=(int)-p.getZ();
                if(xTemp!=x||yTemp!=y||check)
                    polygon.addPoint(xTemp,yTemp);
                x=(int)q.getX();
                y=(int)-q.getZ();
                polygon.addPoint(x,y);
                check=false;
            }
            else
            {
                camera.getProjectiveTransformationMatrix().transform(p);
                camera.getProjectiveTransformationMatrix().transform(q);
                int xTemp=(int)p.getX();
                int yTemp=(int)-p.getZ();
                // A fully visible triangle A,B,C yields A,B, then C, then A again, so the first
                // vertex also closes the list.
                if(xTemp!=x||yTemp!=y||check)
                    polygon.addPoint(xTemp,yTemp);
                x=(int)q.getX();
                y=(int)-q.getZ();
                polygon.addPoint(x,y);
                check=false;
            }
        }
        return polygon;
    }
    
    public void setColor(Color color)
    {
        this.color=color;
    }

    private void setMistColor(double y)
    {
        if(mist)
            g.setColor(Watercolor.brighter(color,(int)(y*density/1000)));
        else
            g.setColor(color);
    }
    
    public void translate(int x,int y)
    {
        g.translate(x,y);
    }
    
    public void setMist(double density)
    {
        // Zero or negative density turns mist off; the density is stored either way.
        mist=density>0.0;
        this.density=density;
    }
    
    public boolean isMistMode()
    {
        return mist;
    }
    
    public void dispose()
    {
        g.dispose();
    }
    
    /**
     * Releases the copied Graphics when the object is collected.
     */
    public void finalize() throws Throwable
    {
        dispose();
        super.finalize();
    }
}
