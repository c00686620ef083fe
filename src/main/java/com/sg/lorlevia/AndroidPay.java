/*
 * Implements PayInterface by forwarding each request to MainActivity. Dialog, code-entry and test
 * requests post numbered messages to its shared handler, send hands the index to
 * MainActivity.sendMessage, and moreGame opens a web page through MainActivity.me. canSendAgain
 * always answers false.
 */
package com.sg.lorlevia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

public class AndroidPay implements PayInterface {
	public Context context;
	public AndroidPay pay;

	public AndroidPay(Context context) {
		this.context = context;
	}

	public boolean canSendAgain() {
		return false;
	}

	public void exitDialog() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(1));
	}

	public void inputCode() {
		Message msg = MainActivity.handler.obtainMessage(3);
		MainActivity.handler.sendMessage(msg);
	}

	public void moreGame() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://wapgame.189.cn"));
		MainActivity.me.startActivity(intent);
	}

	public void send(int index) {
		MainActivity.sendMessage(index);
	}

	public void test() {
		MainActivity.handler.sendMessage(MainActivity.handler
				.obtainMessage(2));
	}
}
