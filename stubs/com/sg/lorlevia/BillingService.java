// Stand-in for the carrier's billing (pay SDK) service, which cannot be had here. It takes a pay
// point index and answers "not paid". Only a test's own call, setPaidForTest(true), makes it
// answer "paid".
package com.sg.lorlevia;

public final class BillingService {

	private static boolean paidForTest;
	private static int requests;
	private static int lastPayPoint = -1;

	private BillingService() {
	}

	/** For tests only: whether the following requests are answered as paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Asks for payment of a pay point; true only when the payment went through. */
	public static boolean pay(int payPoint) {
		requests++;
		lastPayPoint = payPoint;
		return paidForTest;
	}

	/** How many pay requests reached the service. */
	public static int getRequests() {
		return requests;
	}

	/** The pay point of the last request, -1 before any. */
	public static int getLastPayPoint() {
		return lastPayPoint;
	}

	/** The service's test answer (message 2 on the phone, PayInterface.test on the desktop). */
	public static String testAnswer() {
		return "计费测试：计费服务为替身，未连接运营商，"
				+ (paidForTest ? "测试设定为回答已支付。" : "所有计费请求均回答未支付。")
				+ "已收到请求 " + requests + " 次"
				+ (lastPayPoint >= 0 ? "，最近计费点 " + lastPayPoint + "。" : "。");
	}
}
