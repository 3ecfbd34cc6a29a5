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
		byte getimage=getIntent().getByteExtra("getimage",(byte)0);
		byte getSound=getIntent().getByteExtra("getSound",(byte)0);
		ImageView image=new ImageView(this);
		image.setBackgroundResource(SetanHidup.getdrawable[getimage]);
		setContentView(image);
		// Sound index 6 has no entry in getscarysound: the ghost shows in silence.
		if(getSound!=6)
			MediaPlayer.create(this,SetanHidup.getscarysound[getSound]).start();
	}
}
