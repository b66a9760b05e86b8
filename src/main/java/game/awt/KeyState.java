/*
 * Tracks which keys are held so that game code can poll them. As a key listener it sets a flag for
 * each key code below 256 on press and clears it on release, and it copies the modifier flags from
 * every event. equals and hashCode compare only the key flags, not the modifiers.
 */
package game.awt;

import java.awt.event.KeyAdapter;

public class KeyState extends KeyAdapter {

	private boolean[] state = new boolean[256];

	private boolean shift, control, alt, meta;

	public KeyState(){
		for( int i=0; i<=state.length-1; ++i )state[i] = false;
		shift=control=alt=meta=false;
	}

	/**
	 * A code outside 0 to 255 throws ArrayIndexOutOfBoundsException, while events with such codes
	 * are ignored on press and release.
	 */
	public boolean isKeyDown( int code ){
		return state[code];
	}

	public boolean isShiftDown(){
		return shift;
	}
	public boolean isControlDown(){
		return control;
	}
	public boolean isAltDown(){
		return alt;
	}
	public boolean isMetaDown(){
		return meta;
	}

	public void keyPressed( java.awt.event.KeyEvent e ){
		int code = e.getKeyCode();
		if( code < state.length ) state[code] = true;
		shift = e.isShiftDown();
		control = e.isControlDown();
		alt = e.isAltDown();
		meta = e.isMetaDown();
	}

	public void keyReleased( java.awt.event.KeyEvent e ){
		int code = e.getKeyCode();
		if( code < state.length ) state[code] = false;
		shift = e.isShiftDown();
		control = e.isControlDown();
		alt = e.isAltDown();
		meta = e.isMetaDown();
	}

	public void keyTyped( java.awt.event.KeyEvent e ){ }

	public int hashCode(){
		int retVal=0;
		// The value shifts left one bit per key and XORs in that key's flag, so only the last 32
		// keys (codes 224 to 255) affect the result; for example, only key 255 down gives 1.
		for(int i=0; i<=state.length-1; ++i )
			retVal = retVal*2 ^ (state[i]? 1 : 0);
		return    retVal;
	}

	public boolean equals( Object obj ){
		if( obj instanceof KeyState ){
			KeyState test = (KeyState)obj;
			for(int i=0; i<=state.length-1; ++i )
				if(state[i]!=test.state[i]) return false;
			return true;
		}else{
			return false;
		}
	}
}
