package localserver;

/**
 * The billing side, for tests only: the payment stand-ins and the local server's gateway answer unpaid, so a
 * test that needs a paid order of a paid course pays it here. In package localserver to reach OrderApi's pay step.
 */
public final class Billing {

    private Billing() {
    }

    /** The billing side reports the order paid: the course becomes bought and its coupons used. */
    public static void markPaid(OrderApi.State state, String orderNo) {
        OrderApi.Order o = state.order(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        state.pay(o);
    }
}
