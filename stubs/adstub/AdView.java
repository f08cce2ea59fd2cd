/*
 * 広告サービスのスタンドイン（代わり）。広告は取得せず、「広告」と書いた帯を表示するだけの View。
 * 本物の広告 SDK はここでは使えないため、BaseActivity.広告表示 がこれを置く。
 */
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		int padding = (int)(12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("広告");
	}
}
