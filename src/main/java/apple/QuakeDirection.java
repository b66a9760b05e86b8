/*
 * Shakes the camera's height for a short time, started by MainDirector when a big shot bounces.
 * start() hides the pitcher and stop() shows it again. Each frame moves the camera z by a random
 * step of up to 47, keeping it at 0 or above, and after 25 frames the direction ends itself.
 */
package apple;

import apple.graphics.Camera;

import java.awt.Graphics;
import java.util.Random;

/** 時空が歪むルーチン。
  */
class QuakeDirection extends Direction {

 private static Random random = new Random();

 private GameScreen   screen;
 private MainDirector director;
 private Camera       camera;
 private Pitcher  pitcher;
 private int          counter;
 private int          animation;

 public QuakeDirection(GameScreen screen, MainDirector director, Camera camera, Pitcher pitcher) {
  this.screen   = screen;
  this.director = director;
  this.camera   = camera;
  this.pitcher  = pitcher;
 }

 public void start() {
  counter = 0;
  animation = 0;
  pitcher.hide();
 }

 public void nextFrame() {
  // The sign is applied before %, so the step lies in -47..47, and its direction flips with each
  // painted frame.
  int i = (animation % 2 == 0 ? 1 : -1) * Math.abs(random.nextInt()) % 48;
  camera.move(camera.getX(), camera.getY(), Math.max(0, camera.getZ() + i));
  counter++;
  // counter reaches 25 on the 25th frame, which ends the quake.
  if (counter > 24) {
   director.cutDirection();
  }
 }

 public void paintForeground(Graphics g) {
  // Counted per paint rather than per frame, so the shake direction follows the repaints.
  animation++;
 }

 public void paintBackground(Graphics g) {
 }

 public void stop() {
  pitcher.show();
 }
}
