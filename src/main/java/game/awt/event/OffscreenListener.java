/*
 * Callback for objects told when a Screen replaces its offscreen image.
 */
package game.awt.event;

public interface OffscreenListener extends java.util.EventListener{
	public void offscreenChanged( OffscreenEvent ev );
}
