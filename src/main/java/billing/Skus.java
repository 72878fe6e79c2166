/*
 * Product ids for the one-time purchase and the two subscriptions, read by fixed index elsewhere.
 */
package billing;

public abstract class Skus {
    public static final String[] oneTimeSkus = {
        "unlimited_one_time",
    };

    public static final String[] subscriptionSkus = {
        "sub_unlimited_weekly",
        "sub_unlimited_yearly",
    };
}
