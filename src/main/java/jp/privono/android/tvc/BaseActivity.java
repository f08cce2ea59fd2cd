/*
 * Static helpers that several screens call with their own Activity: put an AdView into a given
 * layout, show the help dialog on first launch only, open a share chooser with the app's text, and
 * list the file names in a folder. None of them keeps state in the class. The first-launch flag
 * lives in the private preferences file 設定ファイル名, so it survives restarts, and 初回起動判断 builds its
 * dialog through ヘルプダイアログ.
 */
package jp.privono.android.tvc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import adstub.AdView;

/**
 * 各画面に共通する機能（広告・初回起動・共有・ヘルプ・ファイル一覧）を持つ基底クラス
 */
public class BaseActivity extends Activity {
	/** 初回起動の記録に使う設定ファイル名 */
	private static final String 設定ファイル名 = "tvc";
	/** 初回起動が済んだことを表すキー */
	private static final String 起動済みキー = "launched";

	/** 指定したIDのViewに広告を表示する。 */
	public static void 広告表示(Activity activity, int adResID) {
		// The ID must name a ViewGroup; a missing view gives null, and addView then throws
		// NullPointerException.
		ViewGroup adLayout = activity.findViewById(adResID);
		adLayout.addView(new AdView(activity));
	}

	/** 初回起動ならヘルプダイアログを表示し、起動済みを記録する。 */
	public static void 初回起動判断(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences(設定ファイル名, MODE_PRIVATE);
		if (!pref.getBoolean(起動済みキー, false)) {
			ヘルプダイアログ(activity).show();
			// The flag is written only after show(), and commit() writes it synchronously, so
			// every later call finds true and skips the dialog.
			pref.edit().putBoolean(起動済みキー, true).commit();
		}
	}

	/** このアプリを紹介する文章を、送り先を選んで共有する。 */
	public static void このアプリを共有(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareText));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareChooser)));
	}

	/** 使い方を説明するダイアログ */
	public static AlertDialog.Builder ヘルプダイアログ(Activity activity) {
		return new AlertDialog.Builder(activity)
			.setTitle(R.string.helpTitle)
			.setMessage(R.string.helpMessage)
			.setPositiveButton(android.R.string.ok, null);
	}

	/** フォルダ内のファイル名一覧（フォルダが無ければ空） */
	public static ArrayList<String> ファイル名一覧取得(String dirPath) {
		ArrayList<String> fileNameList = new ArrayList<String>();
		// File.list() returns null when the path is not a readable directory, so that case gives
		// an empty list.
		String[] names = new File(dirPath).list();
		if (names != null) {
			for (String name : names) {
				fileNameList.add(name);
			}
		}
		return fileNameList;
	}
}
