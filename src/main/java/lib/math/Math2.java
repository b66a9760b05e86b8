/*
 * Static numeric helpers for wrapping an angle into one turn and for taking the sign of a number.
 */
package lib.math;

//
//  static methods for extending Math library
//
public class Math2
{
  private Math2()  {}

  public static double  trimRadian(double  r)
  {
    if (r >= 0)
      return r % (Math.PI * 2);
    else if (r <= 0)
      return r + (int) (1.0 - r / (Math.PI * 2)) * (Math.PI * 2);
    else
      return Double.NaN;
  }

  public static double signum(double  number)
  {return (number == 0) ? 0 : number / Math.abs(number);}
  public static float signum(float   number)
  {return (number == 0) ? 0 : number / Math.abs(number);}
  public static int signum(int    number)
  {return (number == 0) ? 0 : number / Math.abs(number);}
  public static long signum(long   number)
  {return (number == 0) ? 0 : number / Math.abs(number);}
}
