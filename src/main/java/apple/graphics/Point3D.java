package apple.graphics;

/**
 * Point in the game's integer world coordinates; z is the height above the ground.
 */
public class Point3D
{
    /**
     * Public and mutable; setLocation changes the point in place for everyone holding it.
     */
    public int x,y,z;
    
    public Point3D()
    {
        this(0,0,0);
    }
    
    public Point3D(int x,int y,int z)
    {
        setLocation(x,y,z);
    }
    
    public void setLocation(int x,int y,int z)
    {
        this.x=x;
        this.y=y;
        this.z=z;
    }
}
