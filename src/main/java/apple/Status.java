/*
 * Keeps the game's status bar. It forwards score calls to Score, measures the remaining time from
 * the system clock, beeps during the last ten units and paints the score, a timer that shakes near
 * the end and a blinking label while the pitcher holds a big or first ball. Time runs only while
 * not suspended: suspend freezes the last computed value, and resume restarts the clock from now.
 * The constructor calls reset and then sets the suspended flag, so the timer stays at 90 until
 * resume is called. Painting needs offscreenChanged to have supplied the pencils and size.
 */
package apple;

import apple.graphics.StatusPencil;

import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import lib.awt.Pencil;
import lib.awt.Watercolor;

/**
 * ステータスを管理するクラスです。
 */

class Status implements OffscreenListener {
	
	// ステータスの背景色
	public static final Color COLOR_BAR = new Color(0x40, 0x72, 0xff);
	
	// GameScreen
	private GameScreen screen;
	// スコア
	private Score score;
	// サウンドボックス
	private SoundBox soundBox;
	// ボール発射管
	private Pitcher pitcher;
	
	// 描画エンジン
	private Pencil timePencil;
	/**
	 * Two pencils are kept because the time uses the status style while the ball label uses a
	 * plain one, and each keeps its own alignment.
	 */
	private Pencil ballPencil;
	// 画像サイズ
	private Dimension size;
	// 震度
	private int shock;
	// カウンター
	private int counter;
	// サスペンドフラグ
	private boolean suspend;
	// タイム
	private int time; // 制限時間
	/**
	 * Holds the time seen on the previous frame, so nextFrame can detect when the value drops.
	 */
	private int timeB; // Back up (before)
	/**
	 * Clock reading in milliseconds from which the remaining time is measured.
	 */
	private long time0; // 始端時間
	
	/**
	 * コンストラクタ。
	 */
	
	public Status(GameScreen screen, Score score, SoundBox soundBox, Pitcher pitcher) {
		this.screen = screen;
		this.score = score;
		this.soundBox = soundBox;
		this.pitcher = pitcher;
		// オフスクリーン・イメージが変更されたとき
		screen.addOffscreenListener(this);
		// 初期化
		reset();
		// サスペンドフラグ
		suspend = true;
	}
	
	/**
	 * オフスクリーン・イメージが変更されたとき。
	 */
	
	public void offscreenChanged(OffscreenEvent e) {
		Image image = e.getOffscreenImage();
		size = new Dimension(image.getWidth(null), image.getHeight(null));
		timePencil = new StatusPencil(e.getOffscreenImage().getGraphics());
		timePencil.setFont(new Font("SansSerif", Font.BOLD, 12));
		ballPencil = new Pencil(e.getOffscreenImage().getGraphics());
		ballPencil.setFont(new Font("SansSerif", Font.BOLD, 12));
	}
	
	/**
	 * 初期化します。
	 */
	
	public void reset() {
		// サスペンドフラグ
		suspend = false;
		// スコア
		score.reset();
		// 震動
		shock = 0;
		// カウンター
		counter = 0;
		// 時間
		time0 = System.currentTimeMillis();
		time = 90;
		timeB = 90;
	}
	
	/**
	 * 一時停止します。
	 */
	
	public void suspend() {
		suspend = true;
	}
	
	/**
	 * 再開します。
	 */
	
	public void resume() {
		suspend = false;
		time0 = System.currentTimeMillis();
	}
	
	/**
	 * サスペンドフラグを取得します。
	 */
	
	public boolean isSuspended() {
		return suspend;
	}
	
	/**
	 * スコアを足します。
	 */
	
	public void addScore(int s) {
		score.addScore(s);
	}
	
	/**
	 * スコアを取得します。
	 */
	
	public int getScore() {
		return score.getScore();
	}
	
	/**
	 * ハイスコアを取得します。
	 */
	
	public int getHighScore() {
		return score.getHighScore();
	}
	
	/**
	 * 時間を取得します。
	 */
	
	public int getTime() {
		if (suspend) return time;
		// Each unit lasts 700 ms, so 90 units span 63 seconds; for example, 7000 ms after time0
		// gives 90 - 10 = 80. The result is not clamped, so it can fall below zero.
		time = 90 - (int)((System.currentTimeMillis() - time0) / 700);
		return time;
	}
	
	// ======================================================================
	
	/**
	 * フレーム単位の処理を行います。
	 */
	
	public void nextFrame() {
		// 時間処理
		int newtime = getTime();
		// A beep plays on each drop that lands between 10 and 1, so the step from 11 to 10 beeps,
		// as does each step down to 1; a frame with no change stays silent.
		if (newtime < timeB && (newtime >= 1 && newtime <= 10)) soundBox.play("pi");
		timeB = newtime;
		// カウンタ
		counter++;
	}
	
	/**
	 * ステータスを描画します。
	 */
	
	public void paint(Graphics g) {
		// スコアを描画します
		score.paint(g);
		
		// タイムを描画します
		int time = getTime();
		String s = "Time : " + time;
		// 震度
		int shockSize = (shock % 2 == 0) ? 1 : -1;
		// The offset alternates between +1 and -1 on each paint, because shock is bumped at the
		// end of paint, and it applies only while the time is between 1 and 10.
		int shockOffset = shockSize * ((time >= 1 && time <= 10) ? 1 : 0);
		// The hue follows time/90, so a full 90 gives hue 1.0 % 1 = 0, and the colour rotates as
		// the time runs down.
		timePencil.setColor(Watercolor.newHSBColor((time / 90.0f) % 1, 0.9f, 0.7f));
		timePencil.setAlignment( Pencil.CENTER, Pencil.DOWN);
		timePencil.drawString(s, size.width / 2, 14 + shockOffset);
		
		// ボールショットガン(Big/first)を描画します
		if (pitcher.hasBigBall() || pitcher.hasFirstBall()) {
			// The label blinks, shown for 32 of every 40 frames counted by nextFrame.
			if (counter % 40 < 32) {
				String str = "";
				if (pitcher.hasBigBall()) str = "Big ball";
				// If both flags are set, the first-ball text wins because it is assigned last.
				if (pitcher.hasFirstBall()) str = "First ball";
				g.setColor(Color.white);
				// A white 24-pixel circle sits just left of the label, which starts 24 pixels from
				// the right edge.
				g.fillOval(size.width - 24 - 4 - 24, size.height - 8 - 24, 24, 24);
				ballPencil.setAlignment( Pencil.LEFT, Pencil.CENTER);
				ballPencil.setColor(Color.black);
				ballPencil.drawString(str, size.width - 24, size.height - 8 - 12);
			}
		}
		
		shock++;
	}
}
