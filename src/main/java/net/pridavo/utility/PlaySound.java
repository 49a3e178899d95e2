/*
 * Plays an audio clip on its own thread, loading it from the given URL or, when none was given,
 * from a bundled classpath sound, then stops it after three seconds.
 */
package net.pridavo.utility;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class PlaySound extends Thread {

	AudioClip audioClip;
	
	public PlaySound() {
		
	}
	
	public PlaySound(URL url) {
		this.url = url;
	}
	
	public void run() {
		try {
			Thread.currentThread().sleep(20);
			if (url == null)
				url = ClassLoader.getSystemResource(audioResource);
			audioClip = Applet.newAudioClip(url);
			audioClip.play();
			try { Thread.currentThread().sleep(3000); } catch(Exception ex) {}
			stopSound();
		} catch (NullPointerException npe) {
			System.out.println("Audio clip not found at : "+audioResource);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}//run

	public void stopSound() {
		// Reads the field once so that it cannot change between the null check and the stop call.
		AudioClip clip = audioClip;
		if (clip != null)
			clip.stop();
		audioClip = null;
	}

	private String audioResource = "net/pridavo/graphics/sound/warning.wav";
	
	private URL url;
	
}
