package gateway;

/** Lets a test make the payment-gateway stand-in answer paid, and back to unpaid. Tests only. */
public final class Payments {

	private static final PaymentGateway.Processor UNPAID = PaymentGateway.processor;

	private Payments() {
	}

	public static void answerPaid() {
		PaymentGateway.processor = new PaymentGateway.Processor() {
			@Override
			public boolean charge(String amount) {
				return true;
			}
		};
	}

	public static void answerUnpaid() {
		PaymentGateway.processor = UNPAID;
	}
}
