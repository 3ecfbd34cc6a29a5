/*
 * Shows the scare: reads image and sound indices from the launching Intent's byte extras, which
 * default to 0 when absent, shows the matching drawable from SetanHidup.images as a full-screen
 * background, and starts the matching sound from SetanHidup.sounds.
 */
package selnera.setan.hape;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

public class Setan extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		byte imageIndex=getIntent().getByteExtra("getimage",(byte)0);
		byte soundIndex=getIntent().getByteExtra("getSound",(byte)0);
		ImageView image=new ImageView(this);
		image.setBackgroundResource(SetanHidup.images[imageIndex]);
		setContentView(image);
		// Sound index 6 has no entry in sounds: the ghost shows in silence.
		if(soundIndex!=SetanHidup.sounds.length)
			MediaPlayer.create(this,SetanHidup.sounds[soundIndex]).start();
	}
}
