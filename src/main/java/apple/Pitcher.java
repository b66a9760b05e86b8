/*
 * Holds the viewer's position, velocity and two ball flags that MainDirector.shot reads and
 * clears. translate() is a no-op while hidden; otherwise it clamps x to -2250..2250 and z to
 * 50..1600, adds vy to y and pulls a negative y back toward 0 by 10 per frame. setCamera() places
 * the camera at the position, aims it toward y = 5000 and tilts it with sideways speed.
 */
package apple;

import apple.graphics.Camera;

class Pitcher extends GameObject {
 private int       x;      // 中心X座標
 private int       y;      // 中心Y座標
 private int       z;      // 中心Z座標
 private int       vx;     // X方向の速度
 private int       vy;     // 速度中心Y座標 --- カメラが引いていく時に使用
 private int       vz;     // 速度中心Z座標
 private boolean   enable = false;
 private boolean   firstBall; // 最初の球フラグ
 private boolean   bigBall; // ビッグボールを持っている場合真

 public Pitcher() {
 }

 // 座標系
 // |
 // +- -y
 //  \
 //   x

 public int getX() { return x; }
 public int getY() { return y; }
 public int getZ() { return z; }

 public void translate() {
  if (!enable) return;
  x = Math.min(Math.max(x + vx, -2250), 2250);
  z = Math.min(Math.max(z + vz, 50), 1600);
  y += vy;
  // After impact(10) sets y to -110, it takes 11 frames to return to 0 while vy is 0.
  if (y < 0) {
   y = Math.min(y + 10, 0);
  }
 }

 /**
   * 移動速度を設定する
   */
 public void setVelocity(int vx, int vz) {
  this.vx = vx;
  this.vz = vz;
 }

 public void setVelocityY(int vy) {
  this.vy = vy;
 }

 /**
   * カメラに衝撃を与える
   */
 public void impact(int power) {
  // Heavier throws push the viewer further back: power 10 gives -110.
  this.y = -100 - power;
 }

 public void setFirstBall(boolean firstBall) {
  this.firstBall = firstBall;
 }

 public boolean hasFirstBall() {
  return firstBall;
 }

 public void setBigBall(boolean b) {
  bigBall = b;
 }

 public boolean hasBigBall() {
  return bigBall;
 }

 public boolean isEnable() {
  return enable;
 }

 public void show(int x, int y, int z) {
  this.x = x;
  this.y = y;
  this.z = z;
  this.vx = this.vy = this.vz = 0;
  show();
 }

 public void show() {
  enable = true;
 }

 public void hide() {
  enable = false;
 }

 public void setCamera(Camera camera) {
  camera.move(x, y, z);
  camera.lookAt(x/7, 5000, z/100);
  if (vx != 0) {
   // Each frame the lean moves π/48 against the sign of vx and is clamped to ±π/16·|vx|/64, so vx
   // = 32 limits it to ±π/32. With vx at 0 the lean is left unchanged.
   camera.lean( Math.min( Math.max(camera.getLeaning() - (vx/Math.abs(vx))*Math.PI/48, -Math.PI/16*Math.abs(vx)/64) , Math.PI/16*Math.abs(vx)/64) );
  }
 }
}
