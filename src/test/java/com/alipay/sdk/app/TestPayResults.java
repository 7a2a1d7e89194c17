package com.alipay.sdk.app;

/**
 * Test only: the Alipay stand-in's PayTask asks paid(orderInfo) whether a payment went through.
 * A test sets {@link #answerPaid} to check the app's branch for a paid order; the server learns
 * of the payment only through ApiServer.confirmPayments, as from the payment provider's notice.
 */
public final class TestPayResults {
	public static volatile boolean answerPaid;

	private TestPayResults() {
	}

	public static boolean paid(String orderInfo) {
		return answerPaid;
	}
}
