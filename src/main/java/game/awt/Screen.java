/*
 * An AWT component that keeps an offscreen image the size of itself for double buffering. Each
 * resize recreates the image and tells every registered OffscreenListener, and paint and update
 * copy the image to the screen. invalidate drops the image, and the next paint or resize builds a
 * new one. While the component has zero width or height, the image stays null.
 */
package game.awt;

import game.awt.event.OffscreenEvent;
import game.awt.event.OffscreenListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.Vector;

public class Screen extends java.awt.Component{

	private Image offscreen;

	// recreates the offscreen image whenever the component is resized
	private static class ResizeInformant extends ComponentAdapter{
		private Screen screen;

		public ResizeInformant( Screen s ){
			super();
			screen = s;
		}

		public void componentResized( ComponentEvent ev ){
			screen.initOffscreen();
		}
	}
	
	public Screen(){
		super();
		enableEvents(  java.awt.AWTEvent.COMPONENT_EVENT_MASK );
		enableEvents(  java.awt.AWTEvent.FOCUS_EVENT_MASK );
		enableEvents(  java.awt.AWTEvent.KEY_EVENT_MASK );
		enableEvents(  java.awt.AWTEvent.MOUSE_EVENT_MASK );
		enableEvents(  java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK );
		addComponentListener( new ResizeInformant( this ));
	}

	private Vector offscreenListener = new Vector();

	public Image getOffscreenImage(){
		return offscreen;
	}

	/**
	 * Needs an existing image, which is why the main loop waits for one before calling this.
	 */
	public Graphics getOffscreenGraphics(){
		return offscreen.getGraphics();
	}

	public void addOffscreenListener( OffscreenListener listener ){
		offscreenListener.addElement( listener );
	}			

	public void removeOffscreenListener( OffscreenListener listener ){
		offscreenListener.removeElement( listener );
	}			

	/**
	 * Listeners are called on the caller's thread, in the order they were added.
	 */
	private void fireOffscreenChanged( OffscreenEvent ev ){
		Enumeration e = offscreenListener.elements();
		while( e.hasMoreElements() ){
			((OffscreenListener)e.nextElement()).offscreenChanged(ev);
		}
	}

	public void paint( Graphics g ){

		if( offscreen == null )initOffscreen();

		paintOffscreen( g );
	}

	/**
	 * update only repaints from the image; the main loop calls it once for each drawn frame.
	 */
	public void update( Graphics g ){
		paint( g );
	}

	public void paintOffscreen( Graphics g ){
		g.drawImage( offscreen, 0, 0, null );
	}
	
	private void initOffscreen(){
		Dimension dimension = getSize();

		// A zero width or height means no image yet; paint then passes null to drawImage.
		if( dimension.width == 0 || dimension.height == 0 )return;
		// createImage gives null while the component is not displayable, and the listeners then
		// receive a null image.
		offscreen = createImage( dimension.width, dimension.height );
		fireOffscreenChanged( new OffscreenEvent( this, offscreen ));
	}

	public void invalidate(){
		super.invalidate();

		// flush releases the old image's resources, and the next paint or resize creates a
		// replacement.
		if( offscreen != null )offscreen.flush();
		offscreen = null;

	}

	/**
	 * Releases the image's resources when the component is collected.
	 */
	public void finalize() throws Throwable{
		if( offscreen != null )offscreen.flush();
		super.finalize();
	}
}
