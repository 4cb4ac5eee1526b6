/*
 * Shows short toasts; noticeException shows only the exception's message text.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

public class Notice {

	public static void notice(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void noticeException(Context context, Exception e) {
		notice(context, e.getMessage());
	}
}
