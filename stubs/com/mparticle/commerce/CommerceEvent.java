// Stand-in for the mParticle SDK's CommerceEvent, not the real library.
package com.mparticle.commerce;

import com.mparticle.BaseEvent;

import java.util.List;

public class CommerceEvent extends BaseEvent {
    private final String productAction;
    private final List<Product> products;
    private final String currency;
    private final TransactionAttributes transactionAttributes;

    private CommerceEvent(Builder builder) {
        productAction = builder.productAction;
        products = List.of(builder.product);
        currency = builder.currency;
        transactionAttributes = builder.transactionAttributes;
    }

    /** The product action names a commerce event. */
    @Override
    public String getEventName() { return productAction; }
    public String getCurrency() { return currency; }
    public TransactionAttributes getTransactionAttributes() { return transactionAttributes; }

    @Override
    public String toString() {
        return "CommerceEvent{" + productAction + ", " + products + ", " + currency + ", " + transactionAttributes + "}";
    }

    public static class Builder {
        private final String productAction;
        private final Product product;
        private String currency;
        private TransactionAttributes transactionAttributes;

        public Builder(String productAction, Product product) {
            this.productAction = productAction;
            this.product = product;
        }

        public Builder currency(String currency) { this.currency = currency; return this; }
        public Builder transactionAttributes(TransactionAttributes attributes) { transactionAttributes = attributes; return this; }

        public CommerceEvent build() {
            return new CommerceEvent(this);
        }
    }
}
