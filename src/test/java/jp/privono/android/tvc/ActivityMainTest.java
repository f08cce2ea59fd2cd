/*
 * Robolectric tests of the main screen. Touching the character starts a recording and a second tap
 * stops it. The file is then loaded into a SoundPool and played at a rate set by the tone toggle,
 * and a successful load shows the replay button. Helpers read the activity's private fields sp and
 * mRecorder by reflection, so renaming those fields breaks these tests. Each test calls 起動 before
 * any other helper so that controller and activity are set. Tests marked @Config use 失敗する録音機 to
 * make start or stop throw.
 */
package jp.privono.android.tvc;

import static jp.privono.android.tvc.LaunchTest.表示中の画像;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** メイン画面の録音・声色・リプレイ */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	/** 実機のように、録音していない時の stop と、指定した操作とを失敗させる MediaRecorder */
	@Implements(MediaRecorder.class)
	public static class 失敗する録音機 extends ShadowMediaRecorder {
		/**
		 * Static, so it keeps its value across tests. "start" or "stop" picks the call that
		 * throws, and null adds no failure; tests set it before 起動.
		 */
		static String 失敗する操作;

		@Implementation
		protected void start() {
			if ("start".equals(失敗する操作)) throw new IllegalStateException("マイクは他のアプリが使用中");
			super.start();
		}

		@Implementation
		protected void stop() {
			if ("stop".equals(失敗する操作) || getState() != STATE_RECORDING) throw new RuntimeException("stop failed.");
			super.stop();
		}
	}

	private ActivityController<ActivityMain> controller;
	private ActivityMain activity;

	private void 起動() {
		controller = Robolectric.buildActivity(ActivityMain.class).setup();
		activity = controller.get();
	}

	private static String 録音ファイル() {
		// The path the activity is expected to record to and load from. Tests compare it with the
		// recorder's output path and with the SoundPool playbacks.
		return new File(Environment.getExternalStorageDirectory(), "jp.privono.android.tvc/voice.3gp").getAbsolutePath();
	}

	private void 触る(int action) {
		// Touches at (10,10) with zero times and meta state. A DOWN then an UP on the same view
		// make a full tap.
		activity.findViewById(R.id.imgChoNeckTie).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** キャラクターをタップし、出たトーストの文言を返す */
	private String タップ() {
		触る(MotionEvent.ACTION_DOWN);
		触る(MotionEvent.ACTION_UP);
		return 最後のトースト();
	}

	private static String 最後のトースト() {
		Toast toast = ShadowToast.getLatestToast();
		// Assumes the toast view is a ViewGroup whose child at index 1 is the message TextView;
		// any other layout fails with a cast error or a null.
		return ((TextView)((ViewGroup)toast.getView()).getChildAt(1)).getText().toString();
	}

	private ShadowSoundPool soundPool() {
		// Reflection by field name, so the names "sp" and "mRecorder" must match the activity's
		// fields.
		return shadowOf((SoundPool)ReflectionHelpers.getField(activity, "sp"));
	}

	private ShadowMediaRecorder recorder() {
		return shadowOf((MediaRecorder)ReflectionHelpers.getField(activity, "mRecorder"));
	}

	/** 読み込み結果を通知し、録音ファイルのこれまでの再生速度を返す */
	private float[] 読み込み通知(boolean 成功) {
		// Simulates SoundPool's load-complete callback for the recording path; passing false
		// reports a failed load.
		soundPool().notifyPathLoaded(録音ファイル(), 成功);
		return 再生速度();
	}

	private float[] リプレイ() {
		activity.findViewById(R.id.btnReplay).performClick();
		return 再生速度();
	}

	private float[] 再生速度() {
		// Collects the rate of each playback of the recording in order, so {0.8f, 1.5f} means a
		// low-tone play followed by a high-tone one.
		List<ShadowSoundPool.Playback> playbacks = soundPool().getPathPlaybacks(録音ファイル());
		float[] rates = new float[playbacks.size()];
		for (int i = 0; i < rates.length; i++) {
			rates[i] = playbacks.get(i).rate;
		}
		return rates;
	}

	@Test
	public void タップで録音しもう一度のタップで止めて高い声で再生する() {
		起動();
		ImageView chara = activity.findViewById(R.id.imgChoNeckTie);
		触る(MotionEvent.ACTION_DOWN);
		表示中の画像(R.drawable.cho2, chara);
		触る(MotionEvent.ACTION_UP);
		表示中の画像(R.drawable.cho1, chara);
		assertEquals(activity.getString(R.string.msgRecordStart), 最後のトースト());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
		assertEquals(録音ファイル(), recorder().getOutputPath());

		assertEquals(activity.getString(R.string.msgRecordFinish), タップ());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		View btnReplay = activity.findViewById(R.id.btnReplay);
		assertEquals(View.INVISIBLE, btnReplay.getVisibility());
		// Nothing plays until the load is reported. A successful load plays once at 1.5f, the high
		// tone, and only then shows the replay button.
		assertArrayEquals(new float[] {1.5f}, 読み込み通知(true), 0);
		assertEquals(View.VISIBLE, btnReplay.getVisibility());
	}

	@Test
	public void 声色は録音後の再生にもリプレイにもその時の切り替えで効く() {
		起動();
		ToggleButton tone = activity.findViewById(R.id.tgbVoiceTone);
		assertTrue(tone.isChecked());
		assertEquals(activity.getString(R.string.higeTone), tone.getText().toString());
		tone.performClick();
		assertEquals(activity.getString(R.string.lowTone), tone.getText().toString());

		タップ();
		タップ();
		// The low tone chosen before recording gives 0.8f. Switching the tone back before replay
		// adds a 1.5f playback, so the rate is read when the sound is played, not when it is
		// recorded.
		assertArrayEquals(new float[] {0.8f}, 読み込み通知(true), 0);
		tone.performClick();
		assertArrayEquals(new float[] {0.8f, 1.5f}, リプレイ(), 0);
	}

	@Test
	public void 前回の録音が残っていればリプレイボタンで再生できる() throws Exception {
		File file = new File(録音ファイル());
		file.getParentFile().mkdirs();
		// An empty file at the path is enough to show replay at startup, and replay then plays at
		// 1.5f without any load notification.
		file.createNewFile();
		起動();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnReplay).getVisibility());
		assertArrayEquals(new float[] {1.5f}, リプレイ(), 0);
	}

	@Test
	public void 録音中に画面を離れると録音を止め次のタップで新しく録音する() {
		起動();
		タップ();
		// Pausing in the middle of a recording must release the recorder, so after resume the next
		// tap starts a new recording instead of stopping the old one.
		controller.pause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		controller.resume();
		assertEquals(activity.getString(R.string.msgRecordStart), タップ());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
	}

	@Test
	public void 読み込みに失敗すると再生せずボタンもそのまま() {
		起動();
		タップ();
		タップ();
		// A failed load records no playback, so the result is an empty array.
		assertArrayEquals(new float[0], 読み込み通知(false), 0);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnReplay).getVisibility());
	}

	@Test
	@Config(shadows = 失敗する録音機.class)
	public void 録音を始められなければ次のタップで録音し直す() {
		// Makes the first start() throw. The test checks that the recorder was released, then
		// clears the failure and expects the next tap to record.
		失敗する録音機.失敗する操作 = "start";
		起動();
		タップ();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		失敗する録音機.失敗する操作 = null;
		assertEquals(activity.getString(R.string.msgRecordStart), タップ());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
	}

	@Test
	@Config(shadows = 失敗する録音機.class)
	public void 音の入る前に止めても落ちず壊れた録音ファイルを消す() throws Exception {
		失敗する録音機.失敗する操作 = "stop";
		起動();
		タップ();
		// Creates the file so the test can check that a failed stop deletes it.
		new File(録音ファイル()).createNewFile();
		タップ();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		assertFalse(new File(録音ファイル()).exists());

		assertEquals(activity.getString(R.string.msgRecordStart), タップ());
		// 失敗する操作 is still "stop", so this pause hits a failing stop too and must still release the
		// recorder and leave taps working.
		controller.pause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		controller.resume();
		assertEquals(activity.getString(R.string.msgRecordStart), タップ());
	}
}
