/*
 * Draws the playing field as a rectangle on the z = 0 plane, spanning x from -2100 to 2100 and y
 * from 0 to 5000, with a grid of lines on top. MainDirector sets the detail level, and apples and
 * shots take this object when they paint their shadows. The offscreen listener only records the
 * image size.
 */
package apple;

import apple.graphics.Camera;
import apple.graphics.Graphics3D;
import apple.graphics.Point3D;

import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

class Ground extends GameObject implements OffscreenListener {

 // |z
 // |
 // +- -y
 //  \
 //   x

 public static final Color COLOR_GROUND = new Color(0, 212, 112);

 private GameScreen    screen;
 private Dimension     size;
 private Camera        camera;
 /**
  * Corners of the field in drawing order, so the polygon closes around the full rectangle.
  */
 private Point3D[]         ground;
 /**
  * tile1[i] and tile2[i] are the two ends of one grid line. Slots 0–14 hold lines across y at x =
  * -2100..2100, step 300. Slots 15–25 hold lines across x at y = 0..5000, step 500. That gives 15
  * + 11 = 26 lines, which fills every slot.
  */
 private Point3D[]         tile1;
 private Point3D[]         tile2;
 /**
  * 0 draws only a black outline, 1 draws only the grid lines, and 2 or more draws a filled field
  * plus the grid.
  */
 private int               paintLevel;
 private boolean           visible;

 public Ground(GameScreen screen, Camera camera) {
  this.screen = screen;
  this.camera = camera;
  screen.addOffscreenListener(this);

  ground = new Point3D[4];
  ground[0] = new Point3D(-2100, 5000, 0);
  ground[1] = new Point3D(2100, 5000, 0);
  ground[2] = new Point3D(2100, 0, 0);
  ground[3] = new Point3D(-2100, 0, 0);

  tile1 = new Point3D[26];
  tile2 = new Point3D[26];
  for (int i = -7; i <= 7; i++) {
   tile1[i + 7] = new Point3D(i * 300, 5000, 0);
   tile2[i + 7] = new Point3D(i * 300, 0, 0);
  }
  for (int i = 0; i <= 10; i++) {
   tile1[i + 15] = new Point3D(2100, i * 500, 0);
   tile2[i + 15] = new Point3D(-2100, i * 500, 0);
  }
  paintLevel = 2;
  visible = true;
 }

 public void offscreenChanged(OffscreenEvent e) {
  Image image = e.getOffscreenImage();
  size = new Dimension(image.getWidth(null), image.getHeight(null));
 }

 public void show() {
  visible = true;
 }

 public void hide() {
  visible = false;
 }

 /**
  * The ground colour is returned only while the field is filled (level 2 or more); otherwise the
  * sky colour is returned.
  */
 public Color getColor() {
  if (paintLevel >= 2) {
   return COLOR_GROUND;
  } else {
   return Scenery.COLOR_SKY;
  }
 }

 public void nextFrame() {
 }

 public void paint(Graphics3D g) {
  if (!visible) {
   return;
  }
  // Level 1 skips this block, so no polygon is drawn at all.
  if (paintLevel >= 2 || paintLevel == 0) {
   if (paintLevel == 0) {
    g.setColor(Color.black);
    g.drawPolygon(ground);
   } else {
    g.setColor(COLOR_GROUND);
    g.fillPolygon(ground);
   }
  }
  if (paintLevel >= 1) {
   g.setColor(Color.black);
   for (int i = 0; i <= tile1.length - 1; i++) {
    g.drawLine(tile1[i], tile2[i]);
   }
  }
 }

 public void setPaintLevel(int level) {
  this.paintLevel = level;
 }
}
