/*
 * Keeps applet audio clips under labels and plays or stops them by label. Clips are fetched
 * relative to the applet's code base, and unknown labels are ignored.
 */
package game.awt;

import java.applet.Applet;
import java.applet.AudioClip;
import java.util.Enumeration;
import java.util.Hashtable;

public class SoundBox{
	private Applet applet;

	private Hashtable sound;

	private boolean mute;

	public SoundBox( Applet applet ){
		this.applet = applet;
		sound = new Hashtable();
	}

	public void load( String label, String filename ){
		// While mute is set, loads are skipped, so those labels stay silent even after unmuting;
		// clips loaded earlier still play.
		if(mute)return;
		AudioClip a =applet.getAudioClip(applet.getCodeBase(),filename);
		// A second load with the same label replaces the first clip.
		sound.put( label, a );
	}

	// plays and stops every clip once so that all of them get loaded
	public void waitFor(){
		Enumeration e=sound.elements();
		while(e.hasMoreElements()){
			AudioClip clip =(AudioClip)e.nextElement();
			clip.play();
			clip.stop();
		}
	}

	public void play(String label){
		AudioClip a = (AudioClip)(sound.get(label));
		if( a == null ) return;
		// Stopping first makes the clip start again from its beginning.
		a.stop();
		a.play();
	}

	public void stop(String label){
		AudioClip a = (AudioClip)sound.get(label);
		if( a == null) return;
		a.stop();
	}

	public void stop(){
		Enumeration e=sound.elements();
		while(e.hasMoreElements()){
			((AudioClip)e.nextElement()).stop();
		}
	}

	public void setMute(boolean mu){
		mute=mu;
	}
}
