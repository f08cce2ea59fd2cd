/*
 * Gives a TextView or a Button the app's asset font, light gray text and a 20 dip size, then
 * returns the same view so callers can assign or chain it. The Button overload lets a caller pass
 * a cast Button and get a Button back without casting the result.
 */
package jp.privono.android.tvc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public class FontUtil {

	/** オリジナルフォント設定を読み込み、親アクティビティのViewに適用する機能 */
	private static final int フォントサイズ単位 = TypedValue.COMPLEX_UNIT_DIP;
	private static final String tag = "appdev";
	private static final String originalFontPath = "font/kodomo.otf";
	private static final int オリジナルフォントカラー = Color.LTGRAY;
	private static final int オリジナルフォントデフォルトサイズ = 20;

	/** オリジナルフォントを適用するTextView用 */
	public static TextView オリジナルフォント適用(Context context, TextView textview){

		/* オリジナルフォントの読込 */
	    Typeface font = Typeface.createFromAsset(context.getAssets(), originalFontPath);

	    /* TextViewに適用 */
	    textview.setTypeface(font);
	    textview.setTextColor(オリジナルフォントカラー);
	    // The size is in dip, so 20 scales with screen density but not with the user's font-size
	    // setting.
	    textview.setTextSize(フォントサイズ単位, オリジナルフォントデフォルトサイズ);
	    return textview;
	}

	/** オリジナルフォントを適用するButton用 */
	public static Button オリジナルフォント適用(Context context, Button button){

		/* オリジナルフォントの読込 */
	    Typeface font = Typeface.createFromAsset(context.getAssets(), originalFontPath);

	    /* Buttonに適用 */
	    button.setTypeface(font);
	    button.setTextColor(オリジナルフォントカラー);
	    button.setTextSize(フォントサイズ単位, オリジナルフォントデフォルトサイズ);
	    return button;
	}
}
