/*
 * Keeps a viewer position, three angles and a lens length, and turns them into the matrices
 * Graphics3D uses to map world points. Each change updates its component matrix and clears valid.
 * getAffineTransformationMatrix multiplies translation, Z, X and Y rotations again only on the
 * first request after such a change. The translation depends on position, angles and lens
 * together, so each setter re-runs setTransformation.
 */
package apple.graphics;

import lib.math.Matrix4d;
import lib.math.PerspectiveTransformationMatrix4d;
import lib.math.RotationMatrix4d;
import lib.math.TranslationMatrix4d;

public class Camera
{
    private int x,y,z;
    private double tx,ty,tz;
    private double lens;
    private TranslationMatrix4d translation;
    private RotationMatrix4d rotationX;
    private RotationMatrix4d rotationY;
    private RotationMatrix4d rotationZ;
    private PerspectiveTransformationMatrix4d projection;
    private Matrix4d matrix;
    /**
     * False whenever a component matrix changed since matrix was last multiplied out.
     */
    private boolean valid;
    private Matrix4d temp1,temp2;
    
    public Camera()
    {
        y=x=z=0;
        tx=ty=tz=0;
        // Default lens is 320 divided by the square root of three, about 184.8.
        lens=320/Math.sqrt(3);
        matrix=new Matrix4d();
        temp1=new Matrix4d();
        temp2=new Matrix4d();
        translation=new TranslationMatrix4d();
        rotationX=new RotationMatrix4d();
        rotationY=new RotationMatrix4d();
        rotationZ=new RotationMatrix4d();
        projection=new PerspectiveTransformationMatrix4d();
        valid=false;
        
        setTransformation();
        rotationZ.setRotationZ(tz);
        rotationX.setRotationX(tx);
        rotationY.setRotationY(ty);
        projection.setPerspectiveTransformationY(lens);
    }
    
    public int getX()
    {
        return x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public int getZ()
    {
        return z;
    }
    
    public void move(int x,int y,int z)
    {
        this.x=x;
        this.y=y;
        this.z=z;
        setTransformation();
        valid=false;
    }
    
    public void translate(int dx,int dy,int dz)
    {
        x+=dx;
        y+=dy;
        z+=dz;
        setTransformation();
        valid=false;
    }
    
    public void lookAt(int x,int y,int z)
    {
        // Distance from the position to the target; if the two coincide it is zero and both angles
        // become NaN.
        double d=Math.sqrt(Math.pow(x-this.x,2)+Math.pow(y-this.y,2)+Math.pow(z-this.z,2));
        // tx is the elevation from the vertical component, and tz the turn from the x component
        // after dividing out the elevation; a target 100 units along +x gives tx=0 and
        // tz=asin(1)=π/2.
        tx=Math.asin((z-this.z)/d);
        tz=Math.asin((x-this.x)/(d*Math.cos(tx)));
        rotationX.setRotationX(-tx);
        rotationZ.setRotationZ(tz);
        setTransformation();
        valid=false;
    }
    
    public void lean(double ty)
    {
        this.ty=ty;
        rotationY.setRotationY(ty);
        setTransformation();
        valid=false;
    }
    
    public double getLeaning()
    {
        return ty;
    }
    
    public Point3D getViewReferencePoint()
    {
        // Offset of the reference point from the position, lens units along the viewing direction
        // and truncated to int; the position itself is not added.
        return new Point3D((int)(lens*Math.cos(tx)*Math.sin(tz)),(int)(lens*Math.cos(tx)*Math.cos(tz)),(int)(lens*Math.sin(tx)));
    }
    
    public void setLens(double lens)
    {
        this.lens=lens;
        setTransformation();
        projection.setPerspectiveTransformationY(lens);
        valid=false;
    }
    
    public double getLens()
    {
        return lens;
    }
    
    public Matrix4d getAffineTransformationMatrix()
    {
        if(!valid)
        {
            // Product order is translation, Z rotation, X rotation, Y rotation; the scratch
            // matrices avoid allocating on each rebuild.
            temp1.setMultiplication(translation,rotationZ);
            temp2.setMultiplication(rotationX,rotationY);
            matrix.setMultiplication(temp1,temp2);
            valid=true;
        }
        return matrix;
    }
    
    public Matrix4d getProjectiveTransformationMatrix()
    {
        return projection;
    }
    
    private void setTransformation()
    {
        // Moves the point lens units ahead of the position along the view direction to the origin;
        // with all angles zero that point is (x, y+lens, z).
        double rx=x+lens*Math.cos(tx)*Math.sin(tz);
        double ry=y+lens*Math.cos(tx)*Math.cos(tz);
        double rz=z+lens*Math.sin(tx);
        translation.setTranslation(-rx,-ry,-rz);
    }
    
    public String toString()
    {
        StringBuffer buffer=new StringBuffer();
        buffer.append("x=").append(x);
        buffer.append(",y=").append(y);
        buffer.append(",z=").append(z);
        buffer.append(",dir=").append(tx).append(",").append(ty).append(",").append(tz);
        return getClass().getName()+"["+buffer+"]";
    }
}
