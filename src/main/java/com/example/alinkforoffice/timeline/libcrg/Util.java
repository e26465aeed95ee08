/*
 * Converts dp to pixels with the context's display metrics, rounding to the nearest int.
 */
package com.example.alinkforoffice.timeline.libcrg;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	public Util() {		
	}

	/**
	 * 转换 dp返回值为px为单位
	 * @param dp 需要转换的dp值
	 * @return 返回转换的px值
	 */
	public static int dpToPx(int dp ,Context pContext) {
		// A null context returns 0 instead of throwing.
		if(pContext==null){
			return 0;
		}else{
			Resources r = pContext.getResources();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());
			return Math.round(px);//四舍五入为最近的int值
		}
	}
}
