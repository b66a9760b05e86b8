/*
 * Runs one round of play. start() lays out 32 apples, resets the round state and launches the
 * opening direction. Each nextFrame() processes input, moves the pitcher, shots and apples,
 * resolves hits and starts bonuses, the quake or game over. paintFrame() draws the layers back to
 * front. Only one Direction is held at a time through startDirection/cutDirection. The 16 shots
 * are reused as a ring indexed by shotN. exit() passes control to Main's ranking screen.
 */
package apple;

import apple.graphics.Camera;
import apple.graphics.Graphics3D;
import apple.graphics.Point3D;

import game.awt.Director;
import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

class MainDirector extends Director implements OffscreenListener {
 private static Random         random = new Random();
 private Main                  main;
 private GameScreen            screen;
 private SoundBox              soundBox;
 private Score                 score;
 private Direction             direction;
 private StartDirection        startDirection;
 private GameoverDirection     gameoverDirection;
 private QuakeDirection        quakeDirection;
 /**
  * Built in offscreenChanged; start() and validatePaintLevel use it, so an offscreen event must
  * precede start().
  */
 private Graphics3D            g3d;
 /**
  * Detail level 0–5, starting at 5; nextPaintLevel steps it down and wraps from 0 back to 5.
  */
 private int                   paintLevel;
 private Camera                camera;
 private Pitcher           pitcher;
 private Apple[]           apples;
 private Shot[]            shot;
 private Status                status;
 private Scenery               scenery;
 private Ground                ground;
 private EffectManager         effect;
 private Controller            controller;

 /**
  * Next ring slot to fill; it is also the oldest slot, which paintBalls starts from.
  */
 private int                   shotN;

 public MainDirector(Main main, GameScreen screen, SoundBox soundBox, Score score) {
  this.main     = main;
  this.screen   = screen;
  this.soundBox = soundBox;
  this.score    = score;
  screen.addOffscreenListener(this);
  init();
 }

 private void init() {
  camera            = new Camera();
  pitcher       = new Pitcher();
  apples            = new Apple[32];
  shot              = new Shot[16];
  for (int i = 0; i <= apples.length - 1; i++) {
   apples[i] = new Apple();
  }
  for (int i = 0; i <= shot.length - 1; i++) {
   shot[i] = new Shot();
  }
  status            = new Status(screen, score, soundBox, pitcher);
  scenery           = new Scenery(screen);
  ground            = new Ground(screen, camera);
  effect            = new EffectManager(screen);
  controller        = new Controller(screen, this, pitcher, soundBox);
  startDirection    = new StartDirection(screen, this, soundBox, status, camera, effect, pitcher);
  gameoverDirection = new GameoverDirection(screen, this, soundBox, status, camera, pitcher);
  quakeDirection    = new QuakeDirection(screen, this, camera, pitcher);
  paintLevel        = 5;
 }

 public void offscreenChanged(OffscreenEvent e) {
  Image image = e.getOffscreenImage();
  Dimension size = new Dimension(image.getWidth(null), image.getHeight(null));
  g3d = new Graphics3D(image.getGraphics(), camera);
  // Moves the 3D origin to the centre of the image.
  g3d.translate(size.width / 2, size.height / 2);
 }

 public void start() {
  pitcher.hide();
  pitcher.setFirstBall(true);
  pitcher.setBigBall(false);
  for (int i = 0; i <= shot.length - 1; i++) {
   shot[i].hide();
  }
  int size = 96;
  for (int i = 0; i <= apples.length - 1; i++) {
   // The remainder keeps nextInt's sign, so x lies in -2003..2003. y spreads evenly from 1000 (i =
   // 0) to 4904 (i = 31). z lies in 96..1595.
   int x = random.nextInt() % (2100 - size);
   int y = 1000 + (4000 - size) * i / (apples.length - 1);
   int z = Math.abs(random.nextInt()) % 1500 + size;
   apples[i].show(x, y, z, size);
  }
  // Index 15, the middle apple, starts as the golden one.
  apples[(apples.length - 1) / 2].setGold(true);
  shotN = 0;
  status.reset();
  scenery.show();
  ground.show();
  effect.hide();
  controller.resume();

  validatePaintLevel();
  // Mist is forced off at the start of the round, overriding the value validatePaintLevel just
  // set.
  g3d.setMist(0.0);

  startDirection(startDirection);
 }

 public void nextFrame() {
  controller.process();
  effect.nextFrame();
  if (direction != null) {
   direction.nextFrame();
  }

  pitcher.translate();
  for (int i = 0; i <= shot.length - 1; i++) {
   if (shot[i].isEnable()) {

    // Hits are tested before the shot moves, against every apple, so one shot can hit several
    // apples in a frame.
    for (int j = 0; j <= apples.length - 1; j++) {
     if (shot[i].isHit(apples[j])) {
      hit(shot[i], apples[j]);
     }
    }
    // A true return is treated as a bounce: it plays a bounce sound and, for a big shot, starts
    // the quake.
    if (shot[i].translate()) {
     if (shot[i].isBig() && !status.isSuspended()) {
      startDirection(quakeDirection);
     }
     // Bounces with a power under 80 use the softer sound.
     if (shot[i].getBoundingPower() < 80) {
      soundBox.play("bound1");
     } else {
      soundBox.play("bound2");
     }
    }
   }
  }

  for (int i = 0; i <= apples.length - 1; i++) {
   apples[i].translate();
  }
  // While a direction runs, the direction decides where the camera goes.
  if (direction == null) {
   pitcher.setCamera(camera);
  }

  // A charge still held with the first ball unused when the time reaches 3 earns the big ball.
  if (pitcher.hasFirstBall() && status.getTime() == 3 && controller.getCharge() > 0) {
   bonus("0 shot extra bonus !!!");
  }

  // gameover() suspends the status, so this fires once.
  if (status.getTime() == 0 && !status.isSuspended()) {
   gameover(false);
  }
  status.nextFrame();
 }

 public void hit(Shot s, Apple a) {
  soundBox.play("hit");
  if (a.isHanging()) {
   // A hanging apple at y = 2500 hit after 2 bounds scores 50 + 6 = 56.
   status.addScore(a.getY() / 50 + s.getBound() * 3);
  }
  // Only the first matching branch pays; the W-hit check below is separate and can add to it.
  if (s.getBound() == -1 && a.isGold()) {
   bonus("Big ball bonus !!!");

  } else if (a.isGold() && a.isHanging() && !s.isBig()) {
   bonus("Golden apple bonus !!", 50);

  } else if (s.getBound() == 0 && !s.isBig()) {
   // Half the height score, so an apple at y = 3000 gives 30 points.
   bonus("No bound bonus !", a.getY() / 50 / 2);

  } else if (s.getBound() == 3 && !s.isBig()) {
   bonus("3 bound bonus !", 33);
  }
  if (!a.isHanging() && a.isDropping()) {
   bonus("W hit bonus !", 10);
   a.becomeSmaller();
  }
  a.drop();

  // Checked after drop(), so the apple just hit counts as fallen if drop() cleared its hanging
  // state.
  boolean allFallen = true;
  for (int i = 0; i <= apples.length - 1; i++) {
   if (apples[i].isEnable() && apples[i].isHanging()) {
    allFallen = false;
   }
  }

  if (allFallen) {
   if (!status.isSuspended()) {
    gameover(true);
   }
   return;
  }

  // The gold mark is cleared unless the hit apple was gold and is still hanging.
  if (!a.isGold() || !a.isHanging()) {
   for (int i = 0; i <= apples.length - 1; i++) {
    apples[i].setGold(false);
   }
  }
  // allFallen was false, so at least one enabled hanging apple exists and this loop ends.
  do {
   int i = Math.abs(random.nextInt()) % apples.length;
   if (apples[i].isEnable() && apples[i].isHanging()) {
    apples[i].setGold(true);
    break;
   }
  } while (true);
 }

 public synchronized void shot(int x, int y, int velocityY) {
  // A slot still in flight blocks new shots, so at most 16 shots are alive at once.
  if (status.isSuspended() || shot[shotN].isEnable()) {
   return;
  }
  if (velocityY > 7) {
   soundBox.play("shot1");
   // Charged throws above 7 add a powder burst at half the velocity.
   effect.showPowder(x, y, velocityY / 2, Controller.COLOR_CHARGE);
  } else {
   soundBox.play("shot2");
  }
  Point3D p = camera.getViewReferencePoint();

  // Screen x offsets the start sideways and screen y lowers z. The speed is velocityY × 5, so 10
  // gives 50.
  shot[shotN].show(camera.getX() + p.x + x, camera.getY() + p.y, camera.getZ() + p.z - y, pitcher.hasFirstBall(), pitcher.hasBigBall(), velocityY * 5);
  shotN = (shotN + 1) % shot.length;
  pitcher.setFirstBall(false);
  pitcher.setBigBall(false);
  // Knocks the pitcher's y back; Pitcher.translate then eases it back to 0.
  pitcher.impact(velocityY);
 }

 public void bonus(String s, int bonus) {
  effect.showMessage(s, "+" + bonus + " pts.");
  status.addScore(bonus);
  soundBox.play("bonus");
 }

 public void bonus(String s) {
  effect.showMessage(s, "You get big ball");
  pitcher.setBigBall(true);
  soundBox.play("bonus");
 }

 public void gameover(boolean perfect) {
  status.suspend();
  effect.hide();
  gameoverDirection.setPerfect(perfect);
  startDirection(gameoverDirection);
 }

 /**
  * Drawn back to front: scenery, ground, direction background, effects, balls, direction
  * foreground, controller, effects and status.
  */
 public void paintFrame(Graphics g2d) {
  scenery.paint(g2d);
  ground.paint(g3d);
  if (direction != null) {
   direction.paintBackground(g2d);
  }
  effect.paintBackground(g2d);
  paintBalls(g3d);
  if (direction != null) {
   direction.paintForeground(g2d);
  }
  controller.paint(g2d);
  effect.paintForeground(g2d);
  status.paint(g2d);
 }

 /**
  * Apples are walked from the last index, which has the largest y, to the first. Before each
  * apple, the shots with a larger y are drawn in ring order from the oldest, so farther balls are
  * painted first. n = -1 marks that the whole ring has been drawn.
  */
 private void paintBalls(Graphics3D g3d) {
  int n = shotN;
  for (int i = apples.length - 1; i >= 0; i--) {
   if (apples[i].isEnable()) {

    while (n >= 0 && (!shot[n].isEnable() || shot[n].getY() > apples[i].getY())) {
     if (shot[n].isEnable()) {
      if (paintLevel >= 3) {
       shot[n].paintShadow(g3d, ground);
      }
      shot[n].paint(g3d);
     }
     n = (n + 1) % shot.length;
     if (n == shotN) {
      n = -1;
     }
    }
    if (paintLevel >= 3) {
     apples[i].paintShadow(g3d, ground);
    }
    apples[i].paint(g3d);
   }
  }
  // Draws the shots still left after the nearest apple.
  if (n >= 0) do {
   if (shot[n].isEnable()) {
    if (paintLevel >= 3) {
     shot[n].paintShadow(g3d, ground);
    }
    shot[n].paint(g3d);
   }
   n = (n + 1) % shot.length;
  } while (n != shotN);
 }

 public void nextPaintLevel() {
  // 5→4→…→0→5.
  paintLevel = (paintLevel - 1 + 6) % 6;
  soundBox.play("pi");
  validatePaintLevel();
 }

 public void validatePaintLevel() {
  // Mist is on at levels 2 and up, shadows at 3 and up. The scenery gets detail 1 only at level 5.
  // The ground gets 0 at level 0, 1 at levels 1–3 and 2 at levels 4–5.
  g3d.setMist(paintLevel >= 2 ? 25.0 : 0.0);
  scenery.setPaintLevel(new int[] { 0, 0, 0, 0, 0, 1 } [paintLevel]);
  ground.setPaintLevel(new int[] { 0, 1, 1, 1, 2, 2 } [paintLevel]);
 }

 public void startDirection(Direction d) {
  this.direction = d;
  direction.start();
 }

 public void cutDirection() {
  // Needs a current direction; its stop() runs before it is dropped.
  direction.stop();
  this.direction = null;
 }

 public void exit() {
  main.ranking();
 }

 public void stop() {
  scenery.hide();
  ground.hide();
  // Guarded because cutDirection needs a non-null direction.
  if (direction != null) cutDirection();
  controller.suspend();
 }
}
