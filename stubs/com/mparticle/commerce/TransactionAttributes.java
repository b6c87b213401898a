// Stand-in for the mParticle SDK's TransactionAttributes, not the real library.
package com.mparticle.commerce;

public class TransactionAttributes {
    private final String id;

    public TransactionAttributes(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "TransactionAttributes{" + id + "}";
    }
}
