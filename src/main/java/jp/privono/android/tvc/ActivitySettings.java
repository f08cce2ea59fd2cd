/*
 * Shows a volume screen for the music stream, built in code rather than in XML. It holds a title
 * row, a row with a SeekBar and the current level, and a row with a back button, all added to a
 * container from the layout. The SeekBar is bounded by the stream's maximum volume and writes each
 * change straight to AudioManager, then shows the level the system actually applied. exec opens
 * this screen from another Activity, as the main screen's settings icon does.
 */
package jp.privono.android.tvc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

public class ActivitySettings extends BaseActivity {
	/** 音量設定用 */
	private AudioManager mAudioManager;
	private TextView mTextViewTitle;
	private SeekBar mSeekBarMusicVolume;
	private TextView mTextViewMusicVolume;
	private LinearLayout mLinearLayoutOuter;
	private LinearLayout mLinearLayoutInner1;
	private LinearLayout mLinearLayoutInner2;
	private LinearLayout mLinearLayoutInner3;
	private Button mButtonBack;
	private int iMaxVolume;
	private int iMusicVolume;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* 画面タイトル非表示 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* ステータスバー非表示 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window flags come before super.onCreate and setContentView, since a feature cannot be
		// requested after content is set; the content view must then exist before 画面部品初期化 looks up
		// its container.
		super.onCreate(savedInstanceState);

		/* 画面表示(XMLによる) */
		setContentView(R.layout.activity_settings);

		// 画面部品の初期化
		画面部品初期化();

		/* 上・下 ２か所に広告を表示する。 */
		広告表示(this, R.id.ad_top_settings);
		広告表示(this, R.id.ad_bottom_settings);
	}

	  /**
	   * Activityが開始されたとき
	   */
	  @Override
	  public void onStart() {
	      super.onStart();
	  }

	  /**
	   * Activityが現れたとき
	   */
	  @Override
	  public void onResume() {
	      super.onResume();
	  }

	  /**
	   * Activityが隠れたとき
	   */
	  @Override
	  public void onPause() {
	      super.onPause();
	  }

	  /**
	   * Activityが見えなくなったとき
	   */
	  @Override
	  public void onStop() {
	      super.onStop();
	  }

	  /**
	   * Activityが破棄または再構築されたとき
	   */
	  @Override
	  public void onDestroy() {
	      super.onDestroy();
	  }

	  /**
	 * Button ｜ TextView（音量）の作成
	 */
	public void 画面部品初期化(){
		/* シークバーの現在値を取得 */
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The SeekBar runs from 0 to this maximum, so each position is one system volume step; for
		// example, a maximum of 15 gives 16 positions.
		iMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		iMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		/* タイトル生成 */
		mTextViewTitle = new TextView(this);
		mTextViewTitle.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		mTextViewTitle.setText(getResources().getString(R.string.activitySettings_lbvMusicvolume));
		mTextViewTitle.setTextAppearance(this,android.R.style.TextAppearance_Large);
		mTextViewTitle.setTextColor(Color.BLACK);
		mTextViewTitle.setTextSize(20);

		/* シークバー生成 */
		mSeekBarMusicVolume = new SeekBar(this);
		mSeekBarMusicVolume.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		mSeekBarMusicVolume.setMax(iMaxVolume);
		mSeekBarMusicVolume.setProgress(iMusicVolume);

		/* 音量生成 */
		mTextViewMusicVolume =new TextView(this);
		// Layout weights 1 and 4 split the row between the SeekBar and this label.
		mTextViewMusicVolume.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 4));
		mTextViewMusicVolume.setGravity(Gravity.CENTER);
		mTextViewMusicVolume.setText(String.valueOf(iMusicVolume));
		mTextViewMusicVolume.setTextColor(Color.BLACK);
		mTextViewMusicVolume.setTextSize(20);

		/* シークバーイベントの生成 */
		mSeekBarMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 処理なし
			}

			// Fires on every progress change, including changes made by setProgress below; flags 0
			// change the volume without showing the system volume panel.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				/* シークバーの現在値を取得 */
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						seekBar.getProgress(), 0);
				// The system may adjust the value it applies, so the level is read back and pushed
				// to both the SeekBar and the label, keeping them equal to the real stream volume.
				iMusicVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(iMusicVolume);
				mTextViewMusicVolume.setText(String.valueOf(iMusicVolume));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// When the drag ends, the final value is written again with FLAG_SHOW_UI, so the
				// system volume panel appears once instead of on every step.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
			}
		});

		/* 戻るボタン生成 */
		mButtonBack = new Button(this);
		mButtonBack.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.WRAP_CONTENT));
		mButtonBack.setGravity(Gravity.CENTER);
		mButtonBack.setText(getResources().getString(R.string.activitySettings_lbvBack));
		mButtonBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// finish closes this screen and returns to the one below it in the task.
				finish();
			}
		});
		mButtonBack.setTextSize(18);

		/* 外Layout ｼｰｸﾊﾞｰ内Layoutの作成 */
		mLinearLayoutInner1 = new LinearLayout(this);
		mLinearLayoutInner1.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mLinearLayoutInner1.addView(mTextViewTitle);
		mLinearLayoutInner2 = new LinearLayout(this);
		mLinearLayoutInner2.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mLinearLayoutInner2.addView(mSeekBarMusicVolume);
		mLinearLayoutInner2.addView(mTextViewMusicVolume);
		mLinearLayoutInner3 = new LinearLayout(this);
		mLinearLayoutInner3.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Bottom-right gravity puts the back button in the corner of its row.
		mLinearLayoutInner3.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		mLinearLayoutInner3.addView(mButtonBack);

		/* 外Layoutの作成 */
		mLinearLayoutOuter = findViewById(R.id.settings_volume_position);
		mLinearLayoutOuter.addView(mLinearLayoutInner1);
		mLinearLayoutOuter.addView(mLinearLayoutInner2);
		mLinearLayoutOuter.addView(mLinearLayoutInner3);
	}

	public static void exec(Context context) {
    	Intent intent = new Intent();
    	// The component is named by package and class strings, so a rename of the class or the
    	// package must be copied here.
    	intent.setClassName("jp.privono.android.tvc", "jp.privono.android.tvc.ActivitySettings");
    	context.startActivity(intent);
    }
}
