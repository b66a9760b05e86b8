/*
 * Translation matrix: its bottom row adds w times dx, dy, dz to a point.
 */
package lib.math;

public class TranslationMatrix4d extends Matrix4d
{
  public void  setTranslation(double dx, double dy, double dz)
  {
    setIdentity();
    m[3][0]  =  dx;
    m[3][1]  =  dy;
    m[3][2]  =  dz;
  }
}
