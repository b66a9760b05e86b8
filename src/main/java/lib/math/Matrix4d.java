package lib.math;

//
//  4x4 matrix that transforms a point taken as the row vector (x y z w),
//  so in a product the left matrix is applied first.
//
public class Matrix4d
{
  /**
   * m[row][column]; row 3 multiplies w and so carries the translation.
   */
  protected double[][]  m = new double[4][4];

  public Matrix4d()  {setIdentity();}

  protected void  setIdentity()
  {
    for (int i = 0; i <= 3; i++)
      for (int j = 0; j <= 3; j++)
        m[i][j]  =  (i == j) ? 1 : 0;
  }

  /**
   * This becomes a times b; either may be this matrix itself.
   */
  public void  setMultiplication(Matrix4d a, Matrix4d b)
  {
    // The product goes into a fresh array, so a or b may be this; m is replaced, not filled.
    double[][] r = new double[4][4];
    for (int i = 0; i <= 3; i++)
      for (int j = 0; j <= 3; j++)
        for (int k = 0; k <= 3; k++)
          r[i][j]  +=  a.m[i][k] * b.m[k][j];
    m  =  r;
  }

  public void  transform(Point4d p)
  {
    // Temporaries keep p's old coordinates until all four new ones are computed.
    double x = p.x * m[0][0] + p.y * m[1][0] + p.z * m[2][0] + p.w * m[3][0];
    double y = p.x * m[0][1] + p.y * m[1][1] + p.z * m[2][1] + p.w * m[3][1];
    double z = p.x * m[0][2] + p.y * m[1][2] + p.z * m[2][2] + p.w * m[3][2];
    double w = p.x * m[0][3] + p.y * m[1][3] + p.z * m[2][3] + p.w * m[3][3];
    p.x  =  x;
    p.y  =  y;
    p.z  =  z;
    p.w  =  w;
  }
}
