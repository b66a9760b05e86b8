package lib.math;

//
//  perspective along y: w' = w + y / lens, x, y and z are kept,
//  so a point at depth 0 is its own projection.
//
public class PerspectiveTransformationMatrix4d extends Matrix4d
{
  public void  setPerspectiveTransformationY(double lens)
  {
    setIdentity();
    // lens must not be 0; a point at y = lens gets w = 2, which halves x and z.
    m[1][3]  =  1 / lens;
  }
}
