/*
 * Scales a bitmap to the display width and keeps its aspect ratio with integer math: a 400×300
 * image on a 1080-pixel-wide screen becomes 1080×810.
 */
package jp.privono.android.tvc;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 画像を画面の大きさに合わせる機能
 */
public class ImageUtil {

	/** 画像を画面の幅に合わせて拡大・縮小する（縦横比は保つ）。 */
	public static Bitmap resizeBitmapToDisplaySize(Context context, Bitmap src) {
		int 画面の幅 = context.getResources().getDisplayMetrics().widthPixels;
		int 高さ = src.getHeight() * 画面の幅 / src.getWidth();
		return Bitmap.createScaledBitmap(src, 画面の幅, 高さ, true);
	}
}
