package lib.math;

//
//  counter-clockwise turn of a point by angle a (radian) about one axis
//
public class RotationMatrix4d extends Matrix4d
{
  // x' = x, y' = y cos a - z sin a, z' = y sin a + z cos a
  public void  setRotationX(double a)  {setRotation(1, 2, a);}

  // y' = y, z' = z cos a - x sin a, x' = z sin a + x cos a
  public void  setRotationY(double a)  {setRotation(2, 0, a);}

  // z' = z, x' = x cos a - y sin a, y' = x sin a + y cos a
  public void  setRotationZ(double a)  {setRotation(0, 1, a);}

  // turns axis i toward axis j
  private void  setRotation(int i, int j, double a)
  {
    // Starting from identity leaves the third axis and row 3 unchanged. Example: setRotationX(pi /
    // 2) turns (0, 1, 0) into (0, 0, 1).
    setIdentity();
    m[i][i]  =  Math.cos(a);
    m[j][i]  = -Math.sin(a);
    m[i][j]  =  Math.sin(a);
    m[j][j]  =  Math.cos(a);
  }
}
