/*
 * Runs the main screen, where tapping the character image alternately starts and stops a
 * microphone recording into a single 3GP file. Stopping loads that file into a SoundPool and plays
 * it back at a raised or lowered rate chosen by the toggle. The touch handler, the replay button
 * and the lifecycle callbacks share the isRecording flag, the recorder, the file path, the
 * SoundPool and its sound ID. onCreate wires the menu icons, the font and the listeners, then
 * checks for an earlier recording so replay works after a restart. onPause and onDestroy release
 * the recorder and the SoundPool.
 */
package jp.privono.android.tvc;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 *  メイン画面のクラス
 */
public class ActivityMain extends BaseActivity {
	/** ログ出力タグ */
	private final String tag = "appdev";
	/** 表示リソースID */
	private final int layoutResID = R.layout.activity_main;
	/** 広告用View ID */
	private final int adBottomResID = R.id.ad_bottom;

	/** 画像用Bitmap */
	private Bitmap srcIcon1;
	/** 画像用Bitmap */
	private Bitmap srcIcon2;
	/** 画像用Bitmap */
	private Bitmap srcIcon3;

	/** メニュー部分 */
	private ImageView imgSettings, imgShare, imgHelp;

	/** 声色変更 */
	private ToggleButton tgbVoiceTone;

	/** 録音に使用するインスタンス */
	private MediaRecorder mRecorder;

	/** 録音の有無を表すフラグ */
	private boolean isRecording = false;

	/** 録音ファイルのパス名 */
	private String path;

	/** 録音したファイルを再生するオブジェクト */
	private SoundPool sp = null;

	/** 録音したファイルの再生ID */
	private int voiceSoundId;

	/** 再生ボタン */
	private Button btnReplay;

	/** 声色の高さ */
	private final float 低め = 0.8F;
	/**
	 * Used when the toggle is checked: a rate of 1.5 plays a 3-second recording in 2 seconds and
	 * higher, while 低め (0.8) stretches it to 3.75 seconds and lower.
	 */
	private final float 高め = 1.5F;
	/**
	 * Starts at 高め to match the toggle being set checked in onCreate; 声色の高さ設定 rewrites it from the
	 * toggle before each play.
	 */
	private float 声色の高さ = 高め;

	/** メイン画面のキャラクター画像 */
	private ImageView imgChoNeckTie;

	@Override
    public void onCreate(Bundle savedInstanceState) {

		/* 画面タイトル非表示 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* ステータスバー非表示 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title and fullscreen flags are set before super.onCreate and setContentView, because
		// requesting a window feature after content is set throws an exception.
		super.onCreate(savedInstanceState);

		/* 画面表示(XMLによる) */
		setContentView(layoutResID);

		/* 広告を表示する。 */
		広告表示(this, adBottomResID);

		/* 初回起動かどうかを判断する。 */
		初回起動判断(this);

        /* 画面に表示する画像の読み込み */
        srcIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.cho1);
        srcIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.cho2);
        srcIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.cho3);

        /* 設定ボタン */
        imgSettings = findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				ActivitySettings.exec(ActivityMain.this);
			}
        });

        /* 共有ボタン */
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				このアプリを共有(ActivityMain.this);
			}
        });

        /* ヘルプボタン */
        imgHelp = findViewById(R.id.imgHelp);
        imgHelp.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = ヘルプダイアログ(ActivityMain.this);
				alertDialog.create();
				alertDialog.show();
			}
        });

        /* 声色（声の高さ） */
        tgbVoiceTone = findViewById(R.id.tgbVoiceTone);
        tgbVoiceTone.setTextOn(getResources().getText(R.string.higeTone));
        tgbVoiceTone.setTextOff(getResources().getText(R.string.lowTone));
        // Checked stands for 高め, the same as the field's starting value.
        tgbVoiceTone.setChecked(true);

        /* リプレイボタン */
        btnReplay = FontUtil.オリジナルフォント適用(this, (Button)findViewById(R.id.btnReplay));
        btnReplay.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				声色の高さ設定();
				// The rate is refreshed from the toggle just before play, so flipping the toggle
				// changes the next replay without re-recording; loop 0 plays the clip once at full
				// left and right volume.
				sp.play( voiceSoundId, 1.0F, 1.0F, 0, 0, 声色の高さ);
			}
        });

        // Reloads a recording left from an earlier session, so the replay button can work before
        // anything new is recorded.
        録音済みファイルがあるかどうかでリプレイボタン表示変更();


        /* マイク */
        imgChoNeckTie = findViewById(R.id.imgChoNeckTie);
		imgChoNeckTie.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				// 押下中
				imgChoNeckTie.setImageBitmap(ImageUtil.resizeBitmapToDisplaySize(ActivityMain.this, srcIcon2));
				break;
			case MotionEvent.ACTION_UP:
				// 押下解除
				if(!isRecording){
					録音開始();
				}else{
					録音終了();
				}
				imgChoNeckTie.setImageBitmap(ImageUtil.resizeBitmapToDisplaySize(ActivityMain.this, srcIcon1));
				break;
			default:
				break;
			}
				// Returning true for every action consumes the touch, which lets ACTION_UP arrive
				// after ACTION_DOWN; returning false on ACTION_DOWN would stop later events from
				// reaching this listener.
				return true;
			}
		});

        imgChoNeckTie.setImageBitmap(ImageUtil.resizeBitmapToDisplaySize(this, srcIcon1));

	}


	@Override
    public void onResume() {
        super.onResume();
    }

    @Override
	public void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops and releases the recorder without loading the
        // file for playback; clearing the flag makes the next tap start a fresh recording.
        if(isRecording){
        	録音機を止めて解放();
        	isRecording = false;
	    }
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Frees the SoundPool together with its loaded sample.
	    if (sp != null) sp.release();
	    sp = null;
	}

	/** 録音開始 */
	private void 録音開始(){

	    // The guard makes a call while already recording do nothing.
	    if (!isRecording) {
	        Log.d(tag, "[録音開始メソッドSTART]");
	        isRecording = true;

	        /* メッセージ表示 */
	        msgRecordStart();

	        /* 出力ファイルのパス取得 */
	        path = 出力ファイルのパス();

	        // The setters follow the order MediaRecorder requires: audio source, then output
	        // format, then encoder and file, then prepare and start.
	        mRecorder = new MediaRecorder();
	        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	        mRecorder.setOutputFile(path);

	        // If prepare or start fails, the recorder is released and isRecording is reset, so the
	        // next tap starts a new recording.
	        try {
				mRecorder.prepare();
		        mRecorder.start();
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
				mRecorder.release();
				isRecording = false;
			}

	        Log.d(tag, "[録音開始メソッドEND]");
		}
	}

	 /** 録音ファイルの出力先パスを取得する。 */
    private String 出力ファイルのパス() {
        File dir = Environment.getExternalStorageDirectory();
        File appDir = new File(dir, "jp.privono.android.tvc");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // Every recording uses this one name, so a new recording overwrites the previous file.
        String name = "voice.3gp";

        return new File(appDir, name).getAbsolutePath();
    }

	/** 録音終了 */
	private void 録音終了(){
		if(isRecording) {
        	Log.d(tag, "[録音終了メソッドSTART]");

            // The recorder is stopped first so the file is finished before sp.load reads it.
            録音機を止めて解放();

            /* メッセージ表示 */
            msgRecordFinish();

			// A new SoundPool is built per recording; the old one is released first.
			if (sp != null) sp.release();
			// Allows up to 8 simultaneous streams on the music stream; the last argument is the
			// sample-rate converter quality, left at 0.
			sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			sp.setOnLoadCompleteListener(new OnLoadCompleteListener(){
	            @Override
	            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	                // load is asynchronous, so playback waits for this callback; status 0 means
	                // the sample loaded, and a failed load neither plays nor reveals the replay
	                // button.
	                if (status == 0) {
	                    Log.d(tag, "サウンド準備完了:" + sampleId);
	                    声色の高さ設定();
	                    sp.play( voiceSoundId, 1.0F, 1.0F, 0, 0, 声色の高さ);
	                    btnReplay.setVisibility(View.VISIBLE);
	                }
	            }
	        });

			// The returned ID is kept for both the load callback and the replay button to play.
			voiceSoundId = sp.load(path, 1);
            isRecording = false;
        	Log.d(tag, "[録音終了メソッドEND]");
		}
	}

	/** 録音機を止めて解放する。 */
	private void 録音機を止めて解放(){
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop fails when no audio has come in yet, and the output file is unusable then.
			new File(path).delete();
		}
		// release runs whether or not stop succeeded, which frees the microphone for the next
		// recording.
		mRecorder.release();
	}

	/** 録音開始表示メッセージ */
    private void msgRecordStart() {
		int icon = android.R.drawable.ic_btn_speak_now;
		String message = getResources().getString(R.string.msgRecordStart);
		customToast(icon, message);
	}

	/** 録音終了表示メッセージ */
	private void msgRecordFinish() {
		int icon = android.R.drawable.ic_media_play;
		String message = getResources().getString(R.string.msgRecordFinish);
		customToast(icon, message);
	}

	/**
	 * メッセージ（トースト）のカスタマイズを行う。
	 * @param icon メッセージを出す際に表示するアイコンを引数とする。
	 * @param message メッセージの内容
	 **/
	private void customToast(int icon, String message){
		// アイコンのセット
		ImageView iv1 = new ImageView(ActivityMain.this);
		iv1.setImageResource(icon);
		// メッセージのセット
		TextView tv = new TextView(ActivityMain.this);
		// The helper returns the same TextView after giving it the app font, light gray color and
		// a 20 dip size.
		tv = FontUtil.オリジナルフォント適用(ActivityMain.this, tv);
		tv.setText(message);
		// アイコン・メッセージのセット
		LinearLayout ll = new LinearLayout(ActivityMain.this);
		// The row puts the icon left of the text on a dark gray background, and the toast shows it
		// centered on screen for the long duration.
		ll.setBackgroundColor(Color.DKGRAY);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.addView(iv1);
		ll.addView(tv);
		// 画面のセット
		Toast t = new Toast(ActivityMain.this);
		t.setView(ll);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.setDuration(Toast.LENGTH_LONG);
		t.show();
	}

	/** 声色の高さ設定 */
	private void 声色の高さ設定(){
		/* 声色の選択結果により再生速度を変更する。（声の高さが変わったように聞こえる） */
		if(tgbVoiceTone.isChecked()){
			声色の高さ = 高め;
		}else{
			声色の高さ = 低め;
		}
	}

	/** 録音済みファイルがあるかどうかでリプレイボタン表示変更する。 */
	private void 録音済みファイルがあるかどうかでリプレイボタン表示変更(){
		// Any entry in the app folder counts as a recording; when there is one, the fixed output
		// path is loaded.
		ArrayList<String> fileNameList = ファイル名一覧取得(Environment.getExternalStorageDirectory().getPath() + "/jp.privono.android.tvc/");
		if(fileNameList.size() == 0){
			// With no recording there is nothing for sp to play, so the replay button stays
			// hidden.
			btnReplay.setVisibility(View.INVISIBLE);
		}else{
			path = 出力ファイルのパス();
			// No load listener is set here, so nothing plays at startup; the sample only sounds
			// when replay is tapped.
			sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    	    voiceSoundId = sp.load(path, 1);
			btnReplay.setVisibility(View.VISIBLE);
		}
	}

}
