package com.sg.lorlevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: runs GMIDlet with AndroidPay as its pay bridge. AndroidPay posts its
 * requests to handler, which shows the dialogs on the main thread: 1 quit, 2 billing test answer,
 * 3 redeem code.
 */
public class MainActivity extends AndroidApplication {

	static MainActivity me;
	static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showExitDialog();
					break;
				case 2:
					showInfo("计费测试", BillingService.testAnswer());
					break;
				case 3:
					showCodeDialog();
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new GMIDlet(new AndroidPay(this)), config);
	}

	/**
	 * Asks billing for pay point index and hands the answer to the game (called on the game's
	 * thread through AndroidPay.send).
	 */
	static void sendMessage(int index) {
		GMessage.payResult(index, BillingService.pay(index));
	}

	void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("继续游戏", null)
				.show();
	}

	void showCodeDialog() {
		final EditText code = new EditText(this);
		code.setSingleLine(true);
		code.setHint("请输入兑换码");
		new AlertDialog.Builder(this)
				.setTitle("兑换码")
				.setView(code)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showInfo("兑换码", LicenceServer.redeem(code.getText().toString()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	void showInfo(String title, String text) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("确定", null)
				.show();
	}
}
