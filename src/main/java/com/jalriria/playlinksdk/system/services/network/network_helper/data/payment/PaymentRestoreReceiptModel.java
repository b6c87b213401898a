package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Every amount is stored next to its own currency. Nothing here checks that the currencies match
 * or that the total equals payment plus tax.
 */
public class PaymentRestoreReceiptModel {
    /**
     * The amounts are binary doubles, so decimal money values may not be exact. For example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    @a
    @c("checkoutAmount")
    public double checkoutAmount;
    @a
    @c("checkoutCurrency")
    public String checkoutCurrency;
    @a
    @c("customParameters")
    public PaymentRestoreCustomParamModel customParameters;
    /**
     * As a primitive, this flag can never be null.
     */
    @a
    @c("dryRun")
    public boolean dryRun;
    @a
    @c("paymentAmount")
    public double paymentAmount;
    @a
    @c("paymentCurrency")
    public String paymentCurrency;
    /**
     * The payment date is a raw String and is never parsed here.
     */
    @a
    @c("paymentDate")
    public String paymentDate;
    @a
    @c("receiptStatus")
    public String receiptStatus;
    @a
    @c("salesTaxAmount")
    public double salesTaxAmount;
    @a
    @c("salesTaxCurrency")
    public String salesTaxCurrency;
    @a
    @c("totalAmount")
    public double totalAmount;
    @a
    @c("totalCurrency")
    public String totalCurrency;
    /**
     * Stored as an int, so the highest ID it can hold is 2,147,483,647.
     */
    @a
    @c("transactionId")
    public int transactionId;

    /**
     * Parameter order differs from the field declarations. Several doubles sit side by side, such
     * as checkoutAmount and totalAmount, so two of them can be swapped with no compile error.
     */
    public PaymentRestoreReceiptModel(int transactionId, double checkoutAmount, String checkoutCurrency, double totalAmount, String totalCurrency, PaymentRestoreCustomParamModel customParameters, boolean dryRun, double paymentAmount, String paymentCurrency, double salesTaxAmount, String salesTaxCurrency, String paymentDate, String receiptStatus) {
        this.transactionId = transactionId;
        this.checkoutAmount = checkoutAmount;
        this.checkoutCurrency = checkoutCurrency;
        this.totalAmount = totalAmount;
        this.totalCurrency = totalCurrency;
        this.customParameters = customParameters;
        this.dryRun = dryRun;
        this.paymentAmount = paymentAmount;
        this.paymentCurrency = paymentCurrency;
        this.salesTaxAmount = salesTaxAmount;
        this.salesTaxCurrency = salesTaxCurrency;
        this.paymentDate = paymentDate;
        this.receiptStatus = receiptStatus;
    }

    public int getTransactionId() {
        return this.transactionId;
    }

    public double getCheckoutAmount() {
        return this.checkoutAmount;
    }

    public String getCheckoutCurrency() {
        return this.checkoutCurrency;
    }

    public double getPaymentAmount() {
        return this.paymentAmount;
    }

    public String getPaymentCurrency() {
        return this.paymentCurrency;
    }

    public double getSalesTaxAmount() {
        return this.salesTaxAmount;
    }

    public String getSalesTaxCurrency() {
        return this.salesTaxCurrency;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public String getTotalCurrency() {
        return this.totalCurrency;
    }

    /**
     * Returns the nested object itself, and it may be null.
     */
    public PaymentRestoreCustomParamModel getCustomParameters() {
        return this.customParameters;
    }

    public boolean isDryRun() {
        return this.dryRun;
    }

    public String getPaymentDate() {
        return this.paymentDate;
    }

    public String getReceiptStatus() {
        return this.receiptStatus;
    }
}
