package gateway;

/**
 * Stand-in for the payment gateway (the PayU service the app pays through), which can't be had here.
 * A billing service is not rebuilt: every charge answers unpaid.
 */
public final class PaymentGateway {

	/** Decides a charge; true means paid. */
	public interface Processor {
		boolean charge(String amount);
	}

	static Processor processor = new Processor() {
		@Override
		public boolean charge(String amount) {
			return false;
		}
	};

	private PaymentGateway() {
	}

	public static boolean charge(String amount) {
		return processor.charge(amount);
	}
}
