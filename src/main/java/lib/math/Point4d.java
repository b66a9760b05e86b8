package lib.math;

//
//  point in homogeneous coordinates (x, y, z, w)
//
public class Point4d
{
  public double  x;
  public double  y;
  public double  z;
  public double  w;

  public Point4d()  {set(0, 0, 0);}

  /**
   * Sets an ordinary point, so w becomes 1.
   */
  public void  set(double x, double y, double z)
  {
    this.x  =  x;
    this.y  =  y;
    this.z  =  z;
    this.w  =  1;
  }

  /**
   * Divides by w, so it is only meaningful while w is nonzero.
   */
  public double  getX()  {return x / w;}
  public double  getZ()  {return z / w;}
}
