/*
 * Runs the ranking screen: coloured balls fall past a camera in front of a radial sky image, with
 * the score table, a connecting notice or an error message drawn on top. offscreenChanged must run
 * before painting, because it creates gg, pencil, metrics, size and scenery. start opens
 * RankingDialog and sets the first scroll near the player's rank. nextFrame moves the balls,
 * applies pending scroll and counts toward the title screen. Input only changes scrollV, which
 * nextFrame adds to scroll and paintRanking clamps. endCounter is 0 until dialogClosed; after that
 * it counts frames, input resets it to 1, and main.title runs past 168 or on click or space.
 */
package apple;

import apple.graphics.Camera;
import apple.graphics.Graphics3D;

import game.awt.Director;
import game.awt.SoundBox;
import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;
import game.ranking.RankingRecord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Random;

import lib.awt.Pencil;
import lib.awt.Watercolor;

class RankingDirector extends Director implements MouseListener, KeyListener, OffscreenListener {
	
	private static Random random = new Random();
	
	private Main main;
	private GameScreen screen;
	private SoundBox soundBox;
	private Ranking ranking;
	private Score score;
	private Graphics3D gg;
	private Pencil pencil;
	private FontMetrics metrics;
	private Dimension size;
	private Image scenery;
	private Camera camera;
	private FlyingBall[] ball;
	private RankingDialog dialog;
	/**
	 * Frames since start; it drives the mosaic fade-in.
	 */
	private int startCounter;
	private int endCounter;
	/**
	 * Index of the first table row shown. scrollV holds pending input and is used up each frame.
	 */
	private int scroll;
	private int scrollV;
	
	public RankingDirector(Main main, GameScreen screen, SoundBox soundBox, Ranking ranking, Score score) {
		this.main = main;
		this.screen = screen;
		this.soundBox = soundBox;
		this.ranking = ranking;
		this.score = score;
		screen.addOffscreenListener(this);
		init();
	}
	
	public void init() {
		
		camera = new Camera();
		camera.move(0, 0, 0);
		camera.lookAt(100, 100, -100);
		camera.lean(0.0);
		
		ball = new FlyingBall[128];
		for (int i=0; i<=ball.length-1; i++) {
			ball[i] = new FlyingBall(128);
			// Each colour channel is abs(nextInt) % 256, which lies in 0..255.
			ball[i].setColor(Watercolor.newColor(Math.abs(random.nextInt())%256, Math.abs(random.nextInt())%256, Math.abs(random.nextInt())%256));
		}
	}
	
	public void offscreenChanged(OffscreenEvent e) {
		
		Image offscreen = e.getOffscreenImage();
		
		size = new Dimension(offscreen.getWidth(null), offscreen.getHeight(null));
		gg = new Graphics3D(offscreen.getGraphics(), camera);
		// Centres the origin so that 3D points project around the middle of the screen.
		gg.translate(size.width/2, size.height/2);
		gg.setMist(15.00);
		
		pencil = new Pencil(offscreen.getGraphics());
		pencil.setFont(new Font("Monospaced", Font.BOLD, 12));
		metrics = pencil.getFontMetrics();
		
		createScenery();
	}
	
	/**
	 * Draws 128 filled circles centred on the top-left corner, largest first, so each smaller one
	 * covers the middle of the one before. For a 640x480 screen, the radius runs from 800 (the
	 * diagonal) at z=127 through 403 at z=64 down to 0. The brightness offset runs from -126 at
	 * the outermost circle to +128 at the corner.
	 */
	private void createScenery() {
		
		if (scenery != null) scenery.flush();
		scenery = screen.createImage(size.width, size.height);
		
		final int d = 127;
		
		Graphics g;
		int r;
		
		g = scenery.getGraphics();
		for (int z=d; z>=0; z--) {
			r = (int) (Math.sqrt(Math.pow(size.width,2)+Math.pow(size.height,2)+1) * z / d);
			g.setColor(Watercolor.brighter(Scenery.COLOR_SKY, -((z-64)*2)));
			g.fillOval(-r, -r, r*2, r*2);
		}
		g.dispose();
	}
	
	public void start() {
		
		Component owner = this.screen;
		
		startCounter = 0;
		endCounter = 0;
		
		this.screen.addMouseListener(this);
		this.screen.addKeyListener(this);
		this.screen.requestFocus();
		
		// nextInt() % 100 keeps the sign, so each component lies in -99..99.
		camera.lookAt(random.nextInt()%100, random.nextInt()%100, random.nextInt()%100);
		for (int i=0; i<=ball.length-1; i++) {
			// x and z are each a sum of two values in -6999..6999. y spreads the balls evenly: i=0
			// gives -14000, i=64 gives 0 and i=127 gives 13781.
			int x = random.nextInt()%7000 + random.nextInt()%7000;
			int y = 14000 * (i-ball.length/2) / (ball.length/2);
			int z = random.nextInt()%7000 + random.nextInt()%7000;
			ball[i].setLocation(x, y, z);
			ball[i].setVelocity(0, -256, 0);
		}
		// Ball 42 (128/3) is moved onto the axis x = z = 0.
		ball[ball.length/3].setLocation(0, ball[ball.length/3].getY(), 0);
		
		scroll = 0;
		scrollV = 0;
		
		// Climbs the parents to the enclosing Frame, which the dialog needs as its owner.
		while (!(owner instanceof Frame)) {
			owner = owner.getParent();
		}
		dialog = new RankingDialog((Frame) owner, this, ranking);
		if (!ranking.isError() && !ranking.isConnecting()) {
			// Starts ten rows above the player's place; for example, rank 25 gives 14. Negative
			// results, including those from NO_RANKING, are clamped later in paintRanking.
			scroll = ranking.getRank(score.getScore()) - 1 - 10;
		}
		dialog.show(score.getScore());
	}
	
	public void nextFrame() {
		
		for (int i=0; i<=ball.length-1; i++) {
			ball[i].translate();
			// A ball that falls below -14000 moves up by 28000 with x and z swapped, which changes
			// where it comes back.
			if (ball[i].getY() < -14000) ball[i].setLocation(ball[i].getZ(), ball[i].getY()+28000, ball[i].getX());
		}
		
		scroll += scrollV;
		scrollV = 0;
		
		startCounter++;
		// The mosaic steps from 23 down to 1 over the first 23 frames.
		if (startCounter < 24) screen.setMosaic(24-startCounter);
		if (endCounter > 0) endCounter++;
		// Reached about 168 frames after the dialog closes or after the last input.
		if (endCounter > 168) main.title();
	}
	
	public void paintFrame(Graphics g) {
		
		g.drawImage(scenery, 0, 0, null);
		
		// Sorts by distance from the origin, where the camera sits. The loop paints from the far
		// end, so nearer balls are drawn over farther ones.
		sortBalls(0, ball.length-1);
		
		for (int i=ball.length-1; i>=0; i--) {
			ball[i].paint(gg);
		}
		
		pencil.setColor(Color.black);
		pencil.setAlignment(Pencil.CENTER, Pencil.CENTER);
		if (ranking.isError()) {
			pencil.drawString(ranking.getErrorMessage(), size.width/2, size.height/2);
		} else if (ranking.isConnecting()) {
			pencil.drawString("Now connecting ...", size.width/2, size.height/2);
		} else {
			paintRanking(g);
		}
	}
	
	private void paintRanking(Graphics g) {
		
		RankingRecord[] records = ranking.getRecords();
		final int baseInterval = metrics.getHeight();
		final int f0 = 24;
		// Column positions come from the widths of sample strings, so the columns fit a four-digit
		// rank, a five-digit score, a ten-character name and a date.
		final int f1 = f0 + metrics.stringWidth("9999 ");
		final int f2 = f1 + metrics.stringWidth("99999 ");
		final int f3 = f2 + metrics.stringWidth("1234567890 ");
		final int f4 = f3 + metrics.stringWidth("1999/12/31 ");
		
		// One past the last non-null slot.
		int filled = 0;
		for (int i=0; i<=records.length-1; i++) {
			if (records[i] != null) filled = i+1;
		}
		
		final int n = Math.min(size.height / baseInterval - 4, filled);
		// Clamps scroll so the window of n rows stays inside 0..filled-n; arrow and page keys
		// rely on this.
		scroll = Math.min(Math.max(scroll, 0), filled - n);
		
		// The header sits two line heights above the first row. With n = 28 and height 480: 240 +
		// 15*(-14.5) = 22.
		final int y0 = (int) (size.height/2 + baseInterval*(-(n-1)/2.0-1));
		int y;
		
		g.setColor(Status.COLOR_BAR);
		g.fillRect(f0-6, y0-baseInterval+metrics.getAscent()+5+2, size.width-f0+6-(f0-6), baseInterval+1-10);
		
		pencil.setColor(Color.blue);
		pencil.setAlignment(Pencil.RIGHT, Pencil.CENTER);
		pencil.drawString("Rank", f0, y0);
		pencil.drawString("Score", f1, y0);
		pencil.drawString("Name", f2, y0);
		pencil.drawString("Date", f3, y0);
		pencil.drawString("Comment", f4, y0);
		
		for (int j=0; j<=n-1; j++) {
			// Highlights every row whose name and score both match the dialog's.
			if ((records[scroll+j].getName().equals(dialog.getName()) && (records[scroll+j].getScore() == dialog.getScore()))) {
				pencil.setColor(Color.blue);
			} else {
				pencil.setColor(Color.black);
			}
			y = (int) (size.height/2 + baseInterval*(j-(n-1)/2.0+1));
			String s;
			// The rank is padded on the left and cut to its last four characters, so 7 becomes "
			// 7". The score is cut to its last five, and the name is padded and cut to its first
			// ten.
			s = "   " + (scroll+j+1);
			pencil.drawString(s.substring(s.length()-4), f0, y);
			s = "     " + (int) records[scroll+j].getScore();
			pencil.drawString(s.substring(s.length()-5), f1, y);
			s = records[scroll+j].getName() + "          ";
			pencil.drawString(s.substring(0, 10), f2, y);
			// The date is formatted in the default locale's date style.
			s = DateFormat.getDateInstance().format(records[scroll+j].getDate().getTime());
			pencil.drawString(s, f3, y);
			if (records[scroll+j].getExtension() != null) {
				pencil.drawString(records[scroll+j].getExtension(), f4, y);
			}
		}
	}
	
	/**
	 * Recursive in-place partition sort by getSortKey, in ascending order. When i equals l, the
	 * second call starts at i+1 so that it never repeats the same range.
	 */
	private void sortBalls(int l, int r) {
		
		if (l >= r) {
			return;
		}
		
		int i = l;
		int j = r;
		long key = getSortKey((l+r)/2);
		
		while (i < j) {
			while ((i < j) && (getSortKey(i) < key)) i++;
			while ((i < j) && (getSortKey(j) > key)) j--;
			if (i < j) {
				FlyingBall tempBall = ball[i];
				ball[i] = ball[j];
				ball[j] = tempBall;
			}
		}
		
		if (i > j) {
			int temp = j;
			j = i;
			i = temp;
		}
		
		sortBalls(l, i);
		sortBalls((i==l) ? i+1 : i, r);
	}
	
	/**
	 * Squared distance times the ball count, plus the index, so distances that tie still give
	 * different keys. A ball at (3, 4, 0) in slot 5 gives 25*128 + 5 = 3205.
	 */
	private long getSortKey(int index) {
		long x = ball[index].getX();
		long y = ball[index].getY();
		long z = ball[index].getZ();
		return ((x*x+y*y+z*z)*ball.length + index);
	}
	
	/**
	 * Once the countdown has started, a click leaves at once. Before that, clicks in the top third
	 * scroll up and clicks in the bottom third scroll down.
	 */
	public void mouseClicked(MouseEvent e) {
		
		exit();
		
		int h = screen.getSize().height;
		if (e.getY() < h/3) {
			scrollV--;
		} else if (e.getY() > h*2/3) {
			scrollV++;
		}
		
		screen.requestFocus();
		// Input after the dialog has closed restarts the countdown.
		if (endCounter > 0) endCounter = 1;
		
	}
	
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_NUMPAD8) scrollV--;
		if (e.getKeyCode() == KeyEvent.VK_NUMPAD2) scrollV++;
		if (e.getKeyCode() == KeyEvent.VK_UP) scrollV--;
		if (e.getKeyCode() == KeyEvent.VK_DOWN) scrollV++;
		if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) scrollV -= 5;
		if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) scrollV += 5;
		if (e.getKeyCode() == KeyEvent.VK_SPACE) exit();
		
		if (endCounter > 0) endCounter = 1;
	}
	
	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
	
	public void keyReleased(KeyEvent e) {}
	
	public void keyTyped(KeyEvent e) {}
	
	public void dialogClosed() {
		soundBox.play("pi");
		screen.requestFocus();
		endCounter = 1;
	}
	
	public void exit() {
		if (endCounter > 0) main.title();
	}
	
	public void stop() {
		
		dialog.dispose();
		
		// Resets the mosaic so the next screen is not drawn pixelated.
		screen.setMosaic(1);
		
		screen.removeMouseListener(this);
		screen.removeKeyListener(this);
		
	}
	
	public void finalize() throws Throwable {
		if (scenery != null) scenery.flush();
		super.finalize();
	}
}
