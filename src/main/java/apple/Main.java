package apple;

import game.awt.Director;
import game.awt.GameMainLoop;
import game.awt.SoundBox;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.net.MalformedURLException;
import java.net.URL;

import lib.awt.Watercolor;

public class Main {
 private Applet            applet;
 private Container         container;
 private GameMainLoop      mainLoop;
 private GameScreen        screen;
 private SoundBox          soundBox;
 private Ranking           ranking;
 private Score             score;
 private Director          copyrightDirector;
 private Director          titleDirector;
 private Director          mainDirector;
 private Director          rankingDirector;

 public Main(Applet applet, Container container) {
  this.applet    = applet;
  this.container = container;
 }

 public void init() {
  try {
   // The ranking server address sits two directories above the applet's code base, under cgi.
   URL url = new URL(applet.getCodeBase() + "../../cgi/");
   ranking = new Ranking(url, "apple.txt");
  } catch (MalformedURLException e) {
  }
  // Sounds are loaded before the directors are built because each director receives soundBox.
  loadSound();
  container.setLayout(new BorderLayout());
  container.add(screen = new GameScreen(), BorderLayout.CENTER);
  score             = new Score(screen, ranking);
  copyrightDirector = new CopyrightDirector(this, screen);
  titleDirector     = new TitleDirector(this, screen, soundBox, score);
  mainDirector      = new MainDirector(this, screen, soundBox, score);
  rankingDirector   = new RankingDirector(this, screen, soundBox, ranking, score);
 }

 private void loadSound() {
  soundBox = new SoundBox(applet);
  String param;
  // "true", "yes" or "on" in any letter case mutes the sound, and any other value unmutes it.
  // Without the parameter, the SoundBox default is kept.
  if ((param = applet.getParameter("mute")) != null) {
   soundBox.setMute(param.equalsIgnoreCase("true") || param.equalsIgnoreCase("yes") || param.equalsIgnoreCase("on"));
  }
  soundBox.load("shot1", "apple/sound/shot1.au");
  soundBox.load("shot2", "apple/sound/shot2.au");
  soundBox.load("bound1", "apple/sound/bound1.au");
  soundBox.load("bound2", "apple/sound/bound2.au");
  soundBox.load("hit", "apple/sound/hit.au");
  soundBox.load("bad", "apple/sound/bad.au");
  soundBox.load("good", "apple/sound/good.au");
  soundBox.load("perfect", "apple/sound/perfect.au");
  soundBox.load("bonus", "apple/sound/bonus.au");
  soundBox.load("pi", "apple/sound/pi.au");
  soundBox.load("charge", "apple/sound/charge.au");
  soundBox.waitFor();
 }

 public void start() {
  // A second start() while the loop is running is ignored.
  if (mainLoop != null) return;
  ranking.startConnection();
  // The loop must exist before newgame() hands it the first director.
  mainLoop = new GameMainLoop(screen, 24);
  newgame();
  mainLoop.setDebugMode(true);
  mainLoop.startLoop();
 }

 public void stop() {
  soundBox.stop();
  mainLoop.stopLoop();
  // Clearing the loop lets a later start() build a fresh one.
  mainLoop = null;
  ranking.stopConnection();
 }

 /**
  * Silences any playing sound and jumps back to the title screen.
  */
 public void reset() {
  soundBox.stop();
  title();
 }

 public void newgame() {
  mainLoop.setDirector(copyrightDirector);
  Watercolor.flush();
 }

 public void title() {
  mainLoop.setDirector(titleDirector);
  Watercolor.flush();
 }

 public void play() {
  mainLoop.setDirector(mainDirector);
  Watercolor.flush();
 }

 public void ranking() {
  mainLoop.setDirector(rankingDirector);
  Watercolor.flush();
 }

 public void finalize() throws Throwable {
  Watercolor.flush();
  super.finalize();
 }
}
