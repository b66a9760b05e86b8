/*
 * Runs the title screen: a ring of apple-coloured balls chase one another in 3D, a gold lead ball
 * leaves a fading trail, and a blinking prompt waits for a click or key to start the game. init
 * builds the camera and the balls. start scatters the balls, sets their speed from the last score
 * and registers the input listeners. nextFrame moves the trail and the balls, paintFrame sorts
 * everything by depth and draws it, and stop removes the listeners. Painting relies on
 * offscreenChanged having set the 3D graphics, the pencil and the size.
 */
package apple;

import apple.graphics.Camera;
import apple.graphics.Graphics3D;

import game.awt.Director;
import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

import lib.awt.Pencil;
import lib.awt.Watercolor;

/**
 * タイトルディレクター。
 */

class TitleDirector extends Director implements
    MouseListener, KeyListener,OffscreenListener
{

	// 乱数発生器
	private static Random random = new Random();

	// メイン
	private Main main;
	// GameScreen
	private GameScreen screen;
	// サウンドボックス
	private SoundBox soundBox;
	// スコア
	private Score score;
	// 描画エンジン
	private Graphics3D gg;
	private Pencil pencil;
	// 画像サイズ
	private Dimension size;
	// カメラ
	private Camera camera;
	// 影ボール
	private FlyingBall[] shadow;
	// ボール
	private FlyingBall[] ball;
	// 描画順に並べるボールと影ボール
	private FlyingBall[] paintOrder;
	// カウンタ
	private int counter;

	/**
	 * タイトルディレクタ。
	 */

	public TitleDirector(Main main, GameScreen screen, SoundBox soundBox, Score score)
	{
		// メインと GameScreen
		this.main = main;
		this.screen = screen;
		// サウンドボックス
		this.soundBox = soundBox;
		// スコア
		this.score = score;
		// オフスクリーン・イメージが変更されたとき
		screen.addOffscreenListener(this);
		// 初期化
		init();
	}

	/**
	 * Creates the camera at the origin looking along +y, and fills paintOrder with the 32 balls
	 * followed by the 16 trail balls, so sorting paintOrder reorders both sets together.
	 */
	public void init()
	{
		// カメラ
		camera = new Camera();
		camera.move(0, 0, 0);
		camera.lookAt(0, 100, 0);
		camera.lean(0.0);
		// ボールと影ボール
		ball = new FlyingBall[32];
		shadow = new FlyingBall[16];
		paintOrder = new FlyingBall[ball.length + shadow.length];
		for (int i = 0; i <= ball.length - 1; i++) {
			ball[i] = new FlyingBall(96);
			ball[i].setColor(Apple.COLOR);
			paintOrder[i] = ball[i];
		}
		// Only ball 0 is gold, and it is the ball the trail follows in nextFrame.
		ball[0].setColor(Apple.COLOR_GOLD);
		for (int i = 0; i <= shadow.length - 1; i++) {
			// Trail entry i blends gold toward the sky colour by (i+1)/17 and shrinks its radius
			// to 96 - 96*(i+1)/17, so entry 0 is 91 and entry 15 is 6.
			Color c = Watercolor.mix(Apple.COLOR_GOLD, Scenery.COLOR_SKY,
			    (double)(i + 1) / (shadow.length + 1));
			shadow[i] = new FlyingBall(96 - 96 * (i + 1) / (shadow.length + 1));
			shadow[i].setColor(c);
			paintOrder[ball.length + i] = shadow[i];
		}
	}

	/**
	 * オフスクリーンが変更されたとき。
	 */

	public void offscreenChanged(OffscreenEvent e)
	{
		Image image = e.getOffscreenImage();
		size = new Dimension(image.getWidth(null), image.getHeight(null));
		gg = new Graphics3D(image.getGraphics(), camera);
		// The origin moves to the centre of the image, so drawing is placed relative to the middle
		// of the screen.
		gg.translate(size.width / 2, size.height / 2);
		gg.setMist(33.3);
		pencil = new Pencil(e.getOffscreenImage().getGraphics());
		pencil.setFont(new Font("SansSerif", Font.BOLD, 30));
		pencil.setAlignment( Pencil.CENTER, Pencil.CENTER);
	}

	/**
	 * スタート。
	 */

	public void start()
	{
		// カウンタ
		counter = 0;
		// イベントリスナリストに追加
		screen.addMouseListener(this);
		screen.addKeyListener(this);
		screen.requestFocus();
		// ボールを生成
		int v = (28 + score.getScore()) % 96;
		for (int i = 0; i <= ball.length - 1; i++) {
			int r = 1500;
			// nextInt() % r can be negative, so each coordinate lands between -1499 and 1499.
			int x = random.nextInt() % r;
			int y = random.nextInt() % r;
			int z = random.nextInt() % r;
			ball[i].setLocation(x, y, z);
			ball[i].setMaxSpeed(v);
		}
		// 影を消す
		for (int i = 0; i <= shadow.length - 1; i++) {
			// Every trail ball is put at the origin so no old trail remains; nextFrame then
			// spreads them out again behind ball 0.
			shadow[i].setLocation(0, 0, 0);
		}
	}

	/**
	 * フレーム単位の処理を実行します。
	 */

	public void nextFrame()
	{
		// 影処理
		for (int i = shadow.length - 1; i >= 1; i--) {
			// Copying from the tail toward the head shifts each trail ball one step back; going
			// the other way would copy the same position down the whole trail.
			shadow[i].setLocation(shadow[i - 1]);
		}
		shadow[0].setLocation(ball[0]);
		// ボールの動き
		for (int i = 0; i <= ball.length - 1; i++) {
			// Each ball chases the next one and the last chases ball 0, which closes the ring.
			ball[i].chase(ball[(i + 1) % ball.length]);
			ball[i].translate();
		}
		// カウンタ
		counter++;
	}

	/**
	 * フレームを描画します。
	 */

	public void paintFrame(Graphics g)
	{
		// バッググランド
		g.setColor(Scenery.COLOR_SKY);
		g.fillRect(0, 0, size.width, size.height);
		// ボール
		sortBalls(0, paintOrder.length - 1);
		for (int i = paintOrder.length - 1; i >= 0; i--) {
			paintOrder[i].paint(gg);
		}
		// スコア
		score.paint(g);
		// 文字
		if (counter % 20 < 16) {
			String s = "Click to start";
			pencil.setColor(Color.black);
			pencil.drawString(s, size.width / 2 + 1, size.height / 2 + 1);
			pencil.setColor(Color.orange);
			pencil.drawString(s, size.width / 2, size.height / 2);
		}
	}

	/**
	 * ボールを奥行き順にソートします。
	 */

	private void sortBalls(int p, int r)
	{
		if (p >= r) return;
		int i = p; int j=r;
		// Y 座標と添字を組み合わせたキー
		int key = paintOrder[(i + j) / 2].getY() * paintOrder.length + (i + j) / 2;
		while (true) {
			while (i < j && paintOrder[i].getY() * paintOrder.length + i < key) i++;
			while (i < j && paintOrder[j].getY() * paintOrder.length + j > key) j--;
			if (i < j) {
				FlyingBall tmp = paintOrder[i]; paintOrder[i] = paintOrder[j]; paintOrder[j] = tmp;
			} else {
				// When the scans meet, the swap leaves i holding the final j, which is the split
				// point for the two recursive calls.
				int tmp = j; j = i; i = tmp; break;
			}
		}
		sortBalls(p, i);
		// If the split lands on p, the right call starts at p + 1, so it covers a smaller range
		// than p..r.
		sortBalls( (i == p) ? i + 1 : i, r);
	}

	/**
	 * マウス事象。
	 */

	public void mouseClicked(MouseEvent e)
	{
		// Input is ignored until more than 6 frames have passed since start reset the counter to
		// 0.
		if (counter > 6) main.play();
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * キーボード事象。
	 */

	public void keyTyped(KeyEvent e)
	{
		// The same frame guard as for clicks applies here.
		if (counter > 6) main.play();
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * ストップ。
	 */

	public void stop()
	{
		// The listeners added in start are removed here, so title input no longer reaches
		// main.play once this director stops.
		screen.removeMouseListener(this);
		screen.removeKeyListener(this);
	}
}
