/*
 * Runs a game on its own thread, paced by a Metronome. Each pass asks the current Director to
 * advance a frame and to draw it into the Screen's offscreen image, then copies that image to the
 * screen. The thread first waits until the screen has an offscreen image. After a resize,
 * offscreenChanged sets restart so that the loop fetches both Graphics objects again. run calls
 * the director with no null check, so setDirector must come before the first frame. stopLoop ends
 * the thread, waits for it, and then stops the director and the metronome.
 */
package game.awt;

import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lib.awt.Pencil;
import lib.util.Metronome;

public class GameMainLoop extends Thread implements OffscreenListener{
	private Metronome metronome;

	private int fps;

	private Screen screen;

	private Director director;
	
	private Toolkit toolkit;

	private Graphics g, gg;
	
	private boolean restart, stop;

	private DebugSwitch debugSwitch;

	public GameMainLoop( Screen s, int fps ){
		super("GameMainLoop");
		this.fps = fps;
		this.screen = s;
		s.addOffscreenListener(this);
		toolkit = s.getToolkit();
		director = null;
	}

	public void startLoop(){
		// Once stopLoop has run, the loop cannot be started again.
		if( stop )return;
		// The interval is 1000/fps by integer division, so 30 fps gives 33, and an fps of 0 throws
		// ArithmeticException.
		metronome = new Metronome( 1000/fps );
		// The pacing thread runs one priority step above this loop, capped at 10, which is
		// Thread.MAX_PRIORITY.
		metronome.setPriority(Math.min( 10, getPriority()+1 ));
		metronome.start();
		start();
	}

	public void run( ){
		boolean toSkip=false, toPaint=true;
		// wait until the screen has created its offscreen image
		synchronized(this){
			// The offscreen image appears only after the screen has a nonzero size;
			// offscreenChanged or stopLoop wakes this wait.
			if( screen.getOffscreenImage()==null && !stop ){
				try{wait(); }catch(InterruptedException _e ){}
			}
		}
		// Each outer pass fetches both Graphics objects again, because a resize replaces the
		// offscreen image, and screen.paint shows the current image at once.
		for(;!stop;){
			restart = false;
			g = screen.getGraphics();
			gg = screen.getOffscreenGraphics();
			screen.paint( g );
			for(;!restart&&!stop;){
				director.nextFrame();
				Thread.yield();
				if(!toSkip){
					director.paintFrame( gg );
					// This is drawn after the director's frame, so the rate text sits on top of
					// it.
					if(debugSwitch!=null)
						debugSwitch.paint(gg);
					Thread.yield();
					toPaint=true;
				}
				// drawing of the next frame is skipped when the metronome reports a late frame
				try{
					// If the wait is interrupted, toSkip keeps its previous value.
					toSkip = !metronome.waitFor();
				}catch(InterruptedException _e ){}
				// toPaint is set only when a frame was drawn, so a skipped frame still advances
				// the game but is not copied to the screen.
				if(toPaint){
					screen.update(g);
					toPaint= false;
				}
				toolkit.sync();
			}
		}
	}

	/**
	 * stop is set before notify, so a run thread still waiting for the first image leaves at once,
	 * and join then blocks the caller until run returns.
	 */
	public void stopLoop( ){
		stop = true;
		synchronized(this){
			notify();
		}
		try{join();}catch(InterruptedException _e){}
		if(director !=null) director.stop();
		metronome.stop();
		metronome = null;
	}

	/**
	 * The previous director is stopped first, and the new one is started and advanced one frame
	 * before it becomes current, so the loop never paints a director that has not had nextFrame.
	 */
	public void setDirector( Director d ){
	if (director!=null){
		director.stop();
	}
	d.start();
	d.nextFrame();
	director = d;
	}

	public int getFPS(){
		return metronome.getSpeed();
	}

	public void setDesirableFPS( int fps ){
		this.fps = fps;
		metronome.setInterval( 1000/fps );
	}

	/**
	 * restart ends the inner loop so that run fetches new Graphics objects, and notify releases
	 * the initial wait in run.
	 */
	public void offscreenChanged( OffscreenEvent ev ){
		restart = true;
		synchronized(this){
			notify();
		}
	}

	public void setDebugMode( boolean debug ){
		debugSwitch = ( debug )? new DebugSwitch( this, this ) : null;
		if(debug){
			screen.addMouseListener( debugSwitch );
			screen.addOffscreenListener( debugSwitch );
			// A screen that already has its image sends no event until it is resized.
			if( screen.getOffscreenImage()!=null )
				debugSwitch.offscreenChanged( new OffscreenEvent( screen, screen.getOffscreenImage() ));
		}
	}

	// shift-click on the screen toggles the frame rate display
	private static class DebugSwitch extends MouseAdapter
			implements OffscreenListener{
		private GameMainLoop parent,mainLoop;
		private boolean debug;
		private Pencil pencil;
		private java.awt.Dimension size;
			
		public DebugSwitch( GameMainLoop par, GameMainLoop ml ){
			parent = par;
			mainLoop = ml;
			debug = false;
		}

		/**
		 * Rebuilds the size and a Pencil that draws straight into the new offscreen image, the
		 * same image the director paints.
		 */
		public void offscreenChanged( OffscreenEvent ev ){
			java.awt.Image offscreen = ev.getOffscreenImage();
			size =  new java.awt.Dimension(
			offscreen.getWidth(null),offscreen.getHeight(null) );
			pencil = new Pencil( ev.getOffscreenImage().getGraphics() );
			pencil.setStyle( Font.BOLD );
			pencil.setAlignment( Pencil.RIGHT, Pencil.UP );
			pencil.setColor(Color.white);
		}
			
		public void paint( Graphics _g ){
			if( debug ){
				// Draws at x 24, 8 pixels above the bottom edge, with the alignment set in
				// offscreenChanged; for example, an image 240 high puts the text at y 232.
				pencil.drawString( Integer.toString(mainLoop.getFPS())+" frame/s",24,size.height-8 );
			}
		}

		public void mousePressed( MouseEvent ev ){
			if( ev.isShiftDown() ){
				debug = !debug;
			}
		}
	}
}
