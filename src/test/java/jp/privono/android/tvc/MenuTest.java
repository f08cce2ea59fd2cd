/*
 * Tests the main-screen menu images. A click is not really followed: the shadow activity records
 * the started intent, and the test inspects it. The settings screen is built from that intent to
 * check that its music-volume seek bar mirrors AudioManager and writes back to it. Share is
 * checked through the chooser's extras, and help through ShadowAlertDialog.
 */
package jp.privono.android.tvc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import adstub.AdView;

/** メイン画面のメニュー（設定・共有・ヘルプ）と設定画面 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets a freshly set-up
	 * activity. The first-launch help dialog is already showing when the test body starts, and the
	 * help test relies on that.
	 */
	private final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

	private Intent クリックして開いた画面(int imageID) {
		main.findViewById(imageID).performClick();
		// getNextStartedActivity takes the intent from the shadow's queue; the target activity is
		// never actually started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void 設定画面で音楽の音量を変えて戻る() {
		Intent intent = クリックして開いた画面(R.id.imgSettings);
		assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
		AudioManager audio = (AudioManager)settings.getSystemService(Context.AUDIO_SERVICE);

		ViewGroup outer = settings.findViewById(R.id.settings_volume_position);
		// Walks a fixed view tree: child 0 holds the title, child 1 holds the seek bar and number,
		// child 2 holds the back button. Changing the layout breaks these indexes and casts.
		TextView title = (TextView)((ViewGroup)outer.getChildAt(0)).getChildAt(0);
		SeekBar bar = (SeekBar)((ViewGroup)outer.getChildAt(1)).getChildAt(0);
		TextView number = (TextView)((ViewGroup)outer.getChildAt(1)).getChildAt(1);
		Button back = (Button)((ViewGroup)outer.getChildAt(2)).getChildAt(0);
		assertEquals(settings.getString(R.string.activitySettings_lbvMusicvolume), title.getText().toString());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
		assertEquals(String.valueOf(bar.getProgress()), number.getText().toString());

		// Picks a value that differs from the current one so the change can be seen: 3 becomes 4,
		// and any other value becomes 3.
		int volume = bar.getProgress() == 3 ? 4 : 3;
		bar.setProgress(volume);
		// Setting the bar's progress must write the music stream volume and update the number
		// text.
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(String.valueOf(volume), number.getText().toString());

		assertTrue(((ViewGroup)settings.findViewById(R.id.ad_top_settings)).getChildAt(0) instanceof AdView);
		assertTrue(((ViewGroup)settings.findViewById(R.id.ad_bottom_settings)).getChildAt(0) instanceof AdView);
		assertEquals(settings.getString(R.string.activitySettings_lbvBack), back.getText().toString());
		back.performClick();
		// Back only finishes the settings activity, and isFinishing confirms that finish() was
		// called.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void 共有はアプリ紹介の文章を送り先を選んで送る() {
		Intent chooser = クリックして開いた画面(R.id.imgShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.shareText), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ヘルプは使い方を出してOKで閉じる() {
		AlertDialog 初回のヘルプ = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.imgHelp).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		// A different dialog object shows that the help image builds a new dialog rather than
		// reusing the first-launch one.
		assertNotSame(初回のヘルプ, help);
		assertTrue(help.isShowing());
		assertEquals(main.getString(R.string.helpMessage), shadowOf(help).getMessage().toString());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click posts the dismissal to the main looper, so the looper must
		// idle before isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());
	}
}
