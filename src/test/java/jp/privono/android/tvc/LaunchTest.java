/*
 * Starts the app the way a launcher does. It resolves the package's one MAIN/LAUNCHER activity
 * through PackageManager and builds it with Robolectric. It then checks the first screen: the
 * character image, the hidden replay button, an AdView in ad_bottom, and the help dialog shown
 * only on the first launch. ActivityMainTest reuses 表示中の画像 and ランチャーから起動 through static import.
 */
package jp.privono.android.tvc;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import adstub.AdView;

/** アプリの起動: マニフェストの MAIN/LAUNCHER を PackageManager で引いて開く（README の起動コマンド） */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** 表示中の画像が drawable の画像かどうか（中央の色で見分ける） */
	static void 表示中の画像(int drawableID, ImageView view) {
		// Compares only the centre pixel, so two different images with the same centre colour also
		// pass. The resource is decoded again on each call.
		assertEquals(中央の色(BitmapFactory.decodeResource(view.getResources(), drawableID)),
				中央の色(((BitmapDrawable)view.getDrawable()).getBitmap()));
	}

	private static int 中央の色(Bitmap bitmap) {
		// Integer division picks the middle pixel, e.g. (50,40) for a 100×80 bitmap. A bitmap with
		// zero width or height would make getPixel throw.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static Activity ランチャーから起動() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		// Exactly one launcher activity must resolve. Its class is loaded by manifest name, and
		// asSubclass throws ClassCastException if that class is not an Activity.
		assertEquals(1, found.size());
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void 起動するとキャラクターと広告が出て初回だけヘルプが出る() throws Exception {
		Activity activity = ランチャーから起動();
		assertTrue(activity instanceof ActivityMain);

		表示中の画像(R.drawable.cho1, activity.findViewById(R.id.imgChoNeckTie));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnReplay).getVisibility());
		assertTrue(((ViewGroup)activity.findViewById(R.id.ad_bottom)).getChildAt(0) instanceof AdView);

		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(activity.getString(R.string.helpMessage), ((TextView)help.findViewById(android.R.id.message)).getText().toString());
		help.dismiss();

		ランチャーから起動();
		// Both launches share preferences within the test, so the stored flag stops a second help
		// dialog and the shown-dialog count stays at one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
