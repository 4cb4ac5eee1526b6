/*
 * Holds only the callback type that VipLogout uses, which receives null on success.
 */
package com.dormevio.zhiyue.android.view.ayncio;

public class Login {

	public interface Callback {
		public void handle(Exception e);
	}
}
