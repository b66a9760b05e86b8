/*
 * Holds the running score for a game and paints it beside the high score, which comes from the
 * ranking. The constructor registers the object as an offscreen listener and sets the score to
 * zero. paint needs offscreenChanged to have run first, because that supplies both the pencil and
 * the image size. The score only changes through addScore, until reset sets it back to zero.
 */
package apple;

import apple.graphics.StatusPencil;

import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import lib.awt.Pencil;
import lib.awt.Watercolor;

/**
 * スコアを管理するクラスです。
 */

class Score implements OffscreenListener {
	
	// GameScreen
	private GameScreen screen;
	// マイランキング
	private Ranking ranking;
	// 描画エンジン
	private Pencil pencil;
	// スコア
	private int score;
	// 画像サイズ
	private Dimension size;
	
	/**
	 * コンストラクタ。
	 */
	
	public Score(GameScreen screen, Ranking ranking) {
		this.screen = screen;
		this.ranking = ranking;
		// オフスクリーン・イメージが変更されたとき
		screen.addOffscreenListener(this);
		// 初期化実行
		reset();
	}
	
	/**
	 * オフスクリーン・イメージが変更されたとき。
	 */
	
	public void offscreenChanged(OffscreenEvent e) {
		Image image = e.getOffscreenImage();
		// The size is cached here because paint places the text from the image width.
		size = new Dimension(image.getWidth(null), image.getHeight(null));
		pencil = new StatusPencil(e.getOffscreenImage().getGraphics());
		pencil.setFont(new Font("SansSerif", Font.BOLD, 12));
	}
	
	/**
	 * スコアをリセットします。
	 */
	
	public void reset() {
		score = 0;
	}
	
	/**
	 * スコアを追加します。
	 */
	
	public void addScore(int s) {
		score += s;
	}
	
	/**
	 * スコアを取得します。
	 */
	
	public int getScore() {
		return score;
	}
	
	/**
	 * ハイスコアを取得します。
	 */
	
	public int getHighScore() {
		return ranking.getHighScore();
	}
	
	// ======================================================================
	
	/**
	 * 描画します。
	 */
	
	public void paint(Graphics g) {
		String s = "Score : " + score;
		// The hue turns once every 3000 points and wraps with % 1; for example, 1500 points gives
		// hue (0.5 + 0.5) % 1 = 0.
		pencil.setColor(Watercolor.newHSBColor((0.5f + score / 3000.0f) % 1, 0.9f, 0.7f));
		pencil.setAlignment( Pencil.LEFT, Pencil.DOWN);
		// The score is anchored 24 pixels in from the right edge and the high score 24 pixels in
		// from the left, each with its own alignment set just before drawing.
		pencil.drawString(s, size.width - 24, 8);
		
		int hiscore = ranking.getHighScore();
		s = "HiScore : " + hiscore;
		pencil.setColor(Watercolor.newHSBColor((0.5f + hiscore / 3000.0f) % 1, 0.9f, 0.7f));
		pencil.setAlignment( Pencil.RIGHT, Pencil.DOWN);
		pencil.drawString(s, 24, 8);
	}
}
