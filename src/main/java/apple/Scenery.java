/*
 * Draws the game's background sky from a prebuilt image of 128 horizontal bands, rebuilt whenever
 * the offscreen buffer changes. pattern chooses one of three looks: a summer gradient, an autumn
 * gradient or night shading. show advances pattern through 0, 1, 2, but the image is rebuilt only
 * in hide and offscreenChanged, so the image painted uses the pattern that was current at the last
 * rebuild. paint draws the image when paintLevel is at least 1, a flat COLOR_SKY fill otherwise,
 * and nothing while the sky is hidden.
 */
package apple;

import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import lib.awt.Watercolor;

class Scenery extends GameObject implements OffscreenListener {
	
	public static final Color COLOR_SKY = new Color(128, 228, 255);
	public static final Color COLOR_SKY_SUMMER_T = new Color(128, 128, 255);
	public static final Color COLOR_SKY_SUMMER_B = new Color(64, 224, 192);
	public static final Color COLOR_SKY_AUTUMN_T = new Color(255, 192, 0);
	public static final Color COLOR_SKY_AUTUMN_B = new Color(228, 32, 64);
	public static final Color COLOR_SKY_NIGHT = new Color(0, 0, 96);
	
	private GameScreen screen;
	private Dimension size;
	private Image sky;
	private int pattern;
	private int paintLevel;
	private boolean visible;
	
	public Scenery(GameScreen screen) {
		this.screen = screen;
		screen.addOffscreenListener(this);
		pattern = 0;
		paintLevel = 1;
		visible = true;
	}
	
	public void offscreenChanged(OffscreenEvent e) {
		Image offscreen = e.getOffscreenImage();
		size = new Dimension(offscreen.getWidth(null), offscreen.getHeight(null));
		createSky();
	}
	
	private void createSky() {
		
		if (sky != null) sky.flush();
		sky = screen.createImage(size.width, size.height);
		
		final int d = 127;
		
		Graphics g;
		
		g = sky.getGraphics();
		for (int z=0; z<=d; z++) {
			switch (pattern) {
			case 0:
				// The mix fraction z/127 runs from 0 at the top band to 1 at the bottom band.
				g.setColor(Watercolor.mix(COLOR_SKY_SUMMER_T, COLOR_SKY_SUMMER_B, (double) (z)/d));
				break;
			case 1:
				g.setColor(Watercolor.mix(COLOR_SKY_AUTUMN_T, COLOR_SKY_AUTUMN_B, (double) (z)/d));
				break;
			case 2:
				// The brightness offset runs from -63 at the top band to 0 at the bottom.
				g.setColor(Watercolor.brighter(COLOR_SKY_NIGHT, -((d-z)/2)));
				break;
			}
			// Each band is height/127+1 tall, so integer rounding leaves no gaps. At a height of
			// 480, band 1 starts at y=3 and is 4 pixels tall.
			g.fillRect(0, size.height*z/d, size.width, size.height/d+1);
		}
		g.dispose();
		
	}
	
	public void show() {
		visible = true;
		pattern = (pattern + 1) % 3;
	}
	
	public void hide() {
		visible = false;
		if (sky != null) {
			createSky();
		}
	}
	
	public void nextFrame() {}
	
	public void paint(Graphics g) {
		if (visible) {
			if (paintLevel >= 1) {
				g.drawImage(sky, 0, 0, null);
			} else {
				g.setColor(COLOR_SKY);
				g.fillRect(0, 0, size.width, size.height);
			}
		}
	}
	
	public void setPaintLevel(int n) {
		paintLevel = n;
	}
	
	public void finalize() throws Throwable {
		if (sky != null) sky.flush();
		super.finalize();
	}
}
