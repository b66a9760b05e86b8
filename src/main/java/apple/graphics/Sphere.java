/*
 * Integer sphere with a centre and radius, supporting moves, an overlap test and value equality.
 */
package apple.graphics;

/**
    Describes a spherical surface area.
*/
public class Sphere
{
    /** 位置 */
    public int x, y, z;
    
    /** 半径 */
    public int r;
    
    public Sphere (int x, int y, int z, int r)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.r = r;  }
    
    public Sphere ()
    {
        this (0, 0, 0, 0);  }
    
    public void setLocation (int x, int y, int z)
    {
        move (x, y, z);  }
    
    public void move (int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;  }
    
    public void translate (int dx, int dy, int dz)
    {
        x += dx;
        y += dy;
        z += dz;  }
    
    public void setRadius (int r)
    {
        this.r = r;  }
    
    public boolean intersects (Sphere s)
    {
        // The comparison is strict, so touching spheres don't intersect: centres 10 apart with
        // radii 5 and 5 give 100 < 100, false.
        return  Math.pow (x-s.x, 2) + Math.pow (y-s.y, 2) + Math.pow (z-s.z, 2)
        < Math.pow (r+s.r, 2);  }
    
    public int hashCode ()
    {
        // Uses the same four fields as equals, so equal spheres hash alike.
        return x ^ y*31 ^ z*63 ^ r*128;  }
    
    public boolean equals (Object o)
    {
        if (o instanceof Sphere)
        {
            Sphere s = (Sphere) o;
            return x == s.x && y == s.y && z == s.z && r == s.r;  }
        else
            return false;  }
    
    public String toString ()
    {
        StringBuffer sb = new StringBuffer ();
        sb .append ("x=").append (x);
        sb .append (",y=").append (y);
        sb .append (",z=").append (z);
        sb .append (",r=").append (r);
        
        return  getClass () .getName () + "[" + sb + "]";
    }
}
