// Stand-in for the mParticle SDK's commerce Product, not the real library.
package com.mparticle.commerce;

public class Product {
    public static final String DETAIL = "detail";
    public static final String PURCHASE = "purchase";

    private final String name;
    private final String sku;
    private final double unitPrice;

    private Product(String name, String sku, double unitPrice) {
        this.name = name;
        this.sku = sku;
        this.unitPrice = unitPrice;
    }

    @Override
    public String toString() {
        return "Product{" + name + ", " + sku + ", " + unitPrice + "}";
    }

    public static class Builder {
        private final String name;
        private final String sku;
        private final double unitPrice;

        public Builder(String name, String sku, double unitPrice) {
            this.name = name;
            this.sku = sku;
            this.unitPrice = unitPrice;
        }

        public Product build() {
            return new Product(name, sku, unitPrice);
        }
    }
}
