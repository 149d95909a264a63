package com.obvizo.v2.core.data.commerce.models;

/**
 * A variant in the user's bag, with its quantity and prices.
 */
public class GBBagVariant {
    public GBVariant variant;
    public int quantity;
    public boolean isOffline;
    public Double totalPrice;
    private Double totalStrikePrice;

    /** The price before a discount, or null when there is none. */
    public Double getTotalStrikePrice() {
        return totalStrikePrice;
    }
}
