/*
 * Game scene that the main loop advances with nextFrame and draws with paintFrame.
 */
package game.awt;

import java.awt.Graphics;

public abstract class Director {
	public void start(){}

	public void stop(){}

	public abstract void nextFrame();

	public abstract void paintFrame(Graphics g);

}
