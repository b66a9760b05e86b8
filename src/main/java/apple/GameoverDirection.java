/*
 * Plays the end-of-round sequence after MainDirector calls setPerfect and startDirection. start()
 * awards any perfect bonus, sets the pitcher drifting along y and plays a sound chosen by the
 * result. nextFrame() keeps the camera on the pitcher, adds a growing mosaic from frame 121 and,
 * after frame 144, ends the direction and hands control to the director's exit. paintForeground()
 * draws a blinking headline and the rank line with pencils built in offscreenChanged, so an
 * offscreen event must arrive before the first paint.
 */
package apple;

import apple.graphics.Camera;

import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import lib.awt.Pencil;

/** Gameover の表示を行う演出ルーチン。
 */class GameoverDirection extends Direction implements OffscreenListener {

 /**
  * Indexed by score / 500, capped at the last entry: a score of 1750 gives index 3, "great", and
  * any score of 4500 or more gives the last entry.
  */
 private static final String[] RANKING = { "poor", "good", "nice", "great", "admirable", "wonderful", "terrific", "surprising !", "marvelous !!", "professional !!!" };

 private GameScreen        screen;
 private MainDirector      director;
 private SoundBox          soundBox;
 private Status status;
 private Camera            camera;
 private Pitcher       pitcher;
 private Pencil            bigPencil;
 private Pencil            smallPencil;
 private Dimension         size;
 /**
  * Read by both start() and paintForeground(), so it must be set before start().
  */
 private boolean           perfect;
 /**
  * Frames since start(); it drives the mosaic, the end of the sequence and the blink.
  */
 private int               counter;

 public GameoverDirection(GameScreen screen, MainDirector director, SoundBox soundBox, Status status, Camera camera, Pitcher pitcher) {
  this.screen   = screen;
  this.director = director;
  this.soundBox = soundBox;
  this.status   = status;
  this.camera   = camera;
  this.pitcher  = pitcher;

  // Registering here makes offscreenChanged supply the size and pencils that paintForeground
  // needs.
  screen.addOffscreenListener(this);
 }

 public void offscreenChanged(OffscreenEvent e) {
  Image image = e.getOffscreenImage();
  size = new Dimension(image.getWidth(null), image.getHeight(null));
  bigPencil = new Pencil(e.getOffscreenImage().getGraphics());
  bigPencil.setFont(new Font("SansSerif", Font.BOLD, 30));
  // Centering on both axes puts the middle of each string on the given point.
  bigPencil.setAlignment(Pencil.CENTER, Pencil.CENTER);
  smallPencil = new Pencil(e.getOffscreenImage().getGraphics());
  smallPencil.setFont(new Font("SansSerif", Font.BOLD, 12));
  smallPencil.setAlignment(Pencil.CENTER, Pencil.CENTER);
 }

 public void setPerfect(boolean perfect) {
  this.perfect = perfect;
 }

 public void start() {
  counter = 0;
  // Pitcher.translate adds this to y every frame, and nextFrame's setCamera carries the camera
  // along with it.
  pitcher.setVelocityY(16);

  // ボーナス表示
  if (perfect) {
   // Time remaining times 100, so 7 units left adds 700 points before the rank line reads the
   // score.
   status.addScore(status.getTime() * 100);
   soundBox.play("perfect");
  } else if (status.getScore() < 500) {
   soundBox.play("bad");
  } else {
   soundBox.play("good");
  }
 }

 public void nextFrame() {
  pitcher.setCamera(camera);
  // counter is incremented first, so the mosaic starts at 1 on frame 121 and reaches 24 on frame
  // 144.
  if (++counter > 120) {
   screen.setMosaic(counter - 120);
  }
  if (counter > 144) {
   // cutDirection runs stop(), which resets the mosaic to 1 before exit switches to the ranking
   // screen.
   director.cutDirection();
   director.exit();
  }
 }

 public void paintForeground(Graphics g) {
  // Shows the headline on 16 of every 20 frames, giving a blink.
  if (counter % 20 < 16) {
   String s;
   if (perfect) {
    s = "Perfect !!!";
   } else {
    s = "Game Over";
   }
   bigPencil.setColor(Color.black);
   // A black copy one pixel down and right sits under the orange one as a drop shadow.
   bigPencil.drawString(s, size.width / 2 + 1, size.height / 2 + 1);
   bigPencil.setColor(Color.orange);
   bigPencil.drawString(s, size.width / 2, size.height / 2);
  }
  String buf = "Your rank is \"" + RANKING[Math.min(status.getScore() / 500, RANKING.length - 1)] + "\"";
  smallPencil.setColor(Color.black);
  smallPencil.drawString(buf, size.width / 2, size.height / 2 + 24);
 }

 public void paintBackground(Graphics g) {
 }

 public void stop() {
  // Mosaic level 1 returns the screen to normal after the sequence.
  screen.setMosaic(1);
 }
}
