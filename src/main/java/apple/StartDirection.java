/*
 * Plays the short opening sequence before play. start suspends the game clock, picks a random tilt
 * direction and plays a sound. nextFrame sweeps the camera from high and far down toward the
 * field, fires powder effects, raises the paint level and finally asks the director to cut the
 * direction. stop resumes the clock and shows the first ball from the pitcher. paintForeground
 * draws a growing circle and a shadowed "Start !!" label with the pencil and size set in
 * offscreenChanged, which must have run before painting.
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
import java.util.Random;

import lib.awt.Pencil;

/**
 * スタートの演出を導くクラスです。
 */

class StartDirection extends Direction implements OffscreenListener {
	
	// 乱数発生器
	private static Random random = new Random();
	
	// GameScreen
	private GameScreen screen;
	// メインディレクター
	private MainDirector director;
	// サウンドボックス
	private SoundBox soundBox;
	// ステータス
	private Status status;
	// カメラ
	private Camera camera;
	// エフェクトマネージャ
	private EffectManager effect;
	// ボール発射管
	private Pitcher pitcher;
	
	// 描画エンジン
	private Pencil pencil;
	// 画像サイズ
	private Dimension size;
	// カウンタ
	private int counter;
	// slide inclination flag
	private int inclination;
	
	/**
	 * コンストラクタ。
	 */
	
	public StartDirection(GameScreen screen, MainDirector director, SoundBox soundBox, Status status, Camera camera, EffectManager effect, Pitcher pitcher) {
		this.screen = screen;
		this.director = director;
		this.soundBox = soundBox;
		this.status = status;
		this.camera = camera;
		this.effect = effect;
		this.pitcher = pitcher;
		// オフスクリーン・イメージが変更されたとき
		screen.addOffscreenListener(this);
	}
	
	/**
	 * オフスクリーン・イメージが変更されたとき。
	 */
	
	public void offscreenChanged(OffscreenEvent e) {
		Image image = e.getOffscreenImage();
		size = new Dimension(image.getWidth(null), image.getHeight(null));
		pencil = new Pencil(e.getOffscreenImage().getGraphics());
		pencil.setFont(new Font("SansSerif", Font.BOLD, 30));
		pencil.setAlignment( Pencil.CENTER, Pencil.CENTER);
	}
	
	// ======================================================================
	
	/**
	 * ディレクション開始。
	 */
	
	public void start() {
		// slide inclination flag
		inclination = (random.nextInt() % 2 == 0) ? 1 : -1;
		// カウンタ初期化
		counter = 0;
		// ゲームステータス一時ストップ
		status.suspend();
		// play 'Start!!' sound
		soundBox.play("shot1");
	}
	
	/**
	 * フレーム単位の処理を行います。
	 */
	
	public void nextFrame() {
		// camera work
		int d = 48 - counter;
		// d counts down from 48 to 0 over the sequence; at d = 48 the camera sits at y 4800 and
		// height 150 + 48*48*7 = 16278, and at d = 0 it ends at (0, 0, 150).
		camera.move(0, d * 100, 150 + d * d * 7);
		// The look-at point moves from y 100 at d = 48 to y 2500 at d = 0.
		camera.lookAt(0, 2500 - d * 50, 0);
		// The tilt shrinks to zero along with d; inclination of +1 or -1 picks the side it leans
		// from, at most 48π/512 radians.
		camera.lean( d * inclination * Math.PI / 512.0);
		// カウンタ処理
		counter++;
		// The counter checks come after the increment, so powder fires on the 33rd frame, the
		// paint level is raised on the 39th and the cut is requested on the 49th, when d has
		// reached 0.
		if (counter == 33) {
			effect.showPowder(0, 0, 16, Color.white);
			effect.showPowder(0, 0, 20, Color.white);
			effect.showPowder(0, 0, 24, Color.white);
		} else if (counter == 39) {
			director.validatePaintLevel();
		} else if (counter > 48) {
			director.cutDirection();
		}
	}
	
	/**
	 * フォアグランドを描画します。
	 */
	
	public void paintForeground(Graphics g) {
		// 現在の半径
		int r = counter * 12;
		// 描画
		g.setColor(Color.black);
		// The circle radius grows 12 pixels per frame and reaches 588 once the counter hits 49.
		g.drawOval(size.width / 2 - r, size.height / 2 - r, r * 2, r * 2);
		// 文字
		pencil.setColor(Color.black);
		// The black copy, offset by one pixel, acts as a drop shadow under the orange text; both
		// rely on the centre alignment set in offscreenChanged.
		pencil.drawString("Start !!", size.width / 2 + 1, size.height / 2 + 1);
		pencil.setColor(Color.orange);
		pencil.drawString("Start !!", size.width / 2, size.height / 2);
	}
	
	/**
	 * バックグランドを描画します。
	 */
	
	public void paintBackground(Graphics g) {
	}
	
	/**
	 * ディレクション終了。
	 */
	
	public void stop() {
		status.resume();
		// resume sets the clock's start time to now, so the time spent in this sequence does not
		// count against the time limit.
		pitcher.show(0, 0, 150);
	}
}
