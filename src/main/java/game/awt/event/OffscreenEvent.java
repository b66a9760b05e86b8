/*
 * Event carrying a new offscreen image, with the component that created it as source.
 */
package game.awt.event;

import java.awt.Image;

public class OffscreenEvent extends java.util.EventObject{
	private Image offscreen;

	public OffscreenEvent( Object obj, Image offsc ){
		super( obj );
		offscreen = offsc;
	}

	public Image getOffscreenImage(){
		return offscreen;
	}
}
