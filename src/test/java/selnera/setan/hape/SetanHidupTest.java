/*
 * Robolectric tests that drive the launcher activity SetanHidup through its spinners and buttons,
 * and the scare activity Setan through its Intent extras. Helpers launch the activity, pick
 * spinner positions, click views and read which drawable resource a view's background came from. A
 * ShadowMediaPlayer create listener records each new player, so tests can check which raw resource
 * played and in what state. The @Before setup must run before any activity is built, because
 * launching already creates a player.
 */
package selnera.setan.hape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetanHidupTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the newest MediaPlayer; a test sets it to null to detect that no player was
	 * created afterwards.
	 */
	private ShadowMediaPlayer lastPlayer;

	@Before
	public void describeMedia() {
		// ShadowMediaPlayer needs a MediaInfo for a data source before it can prepare and start
		// it; every source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
	}

	/** Starts the launcher activity that the manifest names. */
	private SetanHidup launch() {
		// Resolves the manifest's launcher intent and checks that it names SetanHidup before
		// building it; setup() runs the full create, start and resume sequence.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SetanHidup.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SetanHidup.class, intent).setup().get();
	}

	private static void choose(SetanHidup activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// Spinner delivers onItemSelected through the main looper, so the looper is drained before
		// any assertion sees the new choice.
		ShadowLooper.idleMainLooper();
	}

	private static void click(SetanHidup activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static int image(View view) {
		// ShadowDrawable records the resource id a drawable was inflated from, which identifies
		// the image without comparing bitmaps.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static int preview(SetanHidup activity) {
		return image(activity.findViewById(R.id.setbackgroundimage));
	}

	private static AlertDialog back(SetanHidup activity) {
		// Calls onKeyDown directly instead of dispatching the key, then returns the most recently
		// shown dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void startOpensTheMainScreen() {
		SetanHidup activity = launch();
		// The sound spinner has seven positions; the last one, index 6, is the silent choice used
		// below.
		assertEquals(7, ((Spinner) activity.findViewById(R.id.choosetime)).getCount());
		assertEquals(10, ((Spinner) activity.findViewById(R.id.chooseimage)).getCount());
		assertEquals(7, ((Spinner) activity.findViewById(R.id.choosesound)).getCount());
		// Launching keeps the screen on and raises the music stream to its maximum volume.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Position 0 of each spinner is selected at launch, so the preview shows the first image
		// and the first sound has already been created.
		assertEquals(R.drawable.pocong2, preview(activity));
		assertEquals(R.raw.jeriitan, lastPlayer.getSourceResId());
	}

	@Test
	public void choosingAnImageChangesThePreview() {
		SetanHidup activity = launch();
		choose(activity, R.id.chooseimage, 4);
		assertEquals(R.drawable.redeyes, preview(activity));
		choose(activity, R.id.chooseimage, 9);
		assertEquals(R.drawable.mirrorscary, preview(activity));
	}

	@Test
	public void playSoundPlaysTheChosenSound() {
		SetanHidup activity = launch();
		choose(activity, R.id.choosesound, 3);
		click(activity, R.id.playsound);
		assertEquals(R.raw.kuntilanak, lastPlayer.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
		assertFalse(activity.isFinishing());
		// A second click must release the earlier player, which leaves its shadow in the END
		// state.
		ShadowMediaPlayer first = lastPlayer;
		click(activity, R.id.playsound);
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
	}

	@Test
	public void playSoundWithNoSoundStartsTheScare() {
		SetanHidup activity = launch();
		// The longest delay, so that this scare does not fire while another test runs.
		choose(activity, R.id.choosetime, 6);
		// With the silent sound selected, Play Sound does not play; it finishes the activity, as
		// Start does.
		choose(activity, R.id.choosesound, 6);
		click(activity, R.id.playsound);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startSchedulesTheScareAndCloses() throws InterruptedException {
		SetanHidup activity = launch();
		// Time position 1 puts the scare after more than 10 s but within 16 s: nothing has been
		// started at 10 s, and Setan has been by 16 s.
		choose(activity, R.id.choosetime, 1);
		choose(activity, R.id.chooseimage, 7);
		choose(activity, R.id.choosesound, 2);
		click(activity, R.id.start);
		assertTrue(activity.isFinishing());
		Thread.sleep(10000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Thread.sleep(6000);
		Intent scare = shadowOf(activity).getNextStartedActivity();
		assertEquals(Setan.class.getName(), scare.getComponent().getClassName());
		// A default of -1 separates a missing extra from a real index; the extras carry spinner
		// positions 7 and 2.
		assertEquals(7, scare.getByteExtra("getimage", (byte) -1));
		assertEquals(2, scare.getByteExtra("getSound", (byte) -1));
	}

	/** Starts Setan as the scare does and returns the image it shows. */
	private int scare(int image, int sound) {
		// Extras are put as bytes because Setan reads them with getByteExtra, which returns its
		// default for an int extra.
		Intent intent = new Intent(context, Setan.class).putExtra("getimage", (byte) image).putExtra("getSound", (byte) sound);
		Setan setan = Robolectric.buildActivity(Setan.class, intent).setup().get();
		// Setan's ImageView is the content view, so it is the only child of android.R.id.content.
		return image(((ViewGroup) setan.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void scareShowsTheImageAndPlaysTheSound() {
		assertEquals(R.drawable.kunti, scare(8, 5));
		assertEquals(R.raw.suaramati, lastPlayer.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
		// Cleared so that the silent case can prove that no MediaPlayer was created.
		lastPlayer = null;
		assertEquals(R.drawable.hairywomen, scare(1, 6));
		assertNull(lastPlayer);
	}

	@Test
	public void rateOpensTheMarketAndCloses() {
		SetanHidup activity = launch();
		click(activity, R.id.likeit);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=selnera.setan.hape"), market.getData());
		assertTrue(activity.isFinishing());
		// Makes startActivity throw when no activity resolves the intent; the second launch then
		// stays open after the click.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no market app
		activity = launch();
		click(activity, R.id.likeit);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreAppsSearchesTheMarket() {
		SetanHidup activity = launch();
		click(activity, R.id.freeapps);
		assertEquals(Uri.parse("market://search?q=pub:Sample Studio"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void backAsksBeforeClosingAndReloadsTheInterstitial() {
		SetanHidup activity = launch();
		AlertDialog dialog = back(activity);
		// The negative button keeps the app open and reloads the interstitial; the InterstitialAd
		// used here reports loaded after any loadAd call, and the field is read by reflection
		// under the name interstitial.
		assertEquals("Tutup Aplikasi?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitial").isLoaded());
		// The positive button on a fresh back dialog closes the activity.
		back(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
