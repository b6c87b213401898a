/*
 * Models one payment receipt from a restore response: a transaction id, four amount-and-currency
 * pairs (checkout, payment, sales tax, total), a dry-run flag, a payment date, a status string and
 * a nested custom-parameters object. Amounts are doubles and currencies are separate strings, so
 * nothing here converts or sums them, and the date and status stay as raw text. Gson fills it from
 * JSON, or the constructor sets all thirteen fields.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreReceiptModel {
    /**
     * Amount fields are primitive, so a missing amount key reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    @Expose
    @SerializedName("checkoutAmount")
    public double checkoutAmount;
    @Expose
    @SerializedName("checkoutCurrency")
    public String checkoutCurrency;
    @Expose
    @SerializedName("customParameters")
    public PaymentRestoreCustomParamModel customParameters;
    /**
     * As a primitive boolean, a receipt without the dryRun key reads as false.
     */
    @Expose
    @SerializedName("dryRun")
    public boolean dryRun;
    @Expose
    @SerializedName("paymentAmount")
    public double paymentAmount;
    @Expose
    @SerializedName("paymentCurrency")
    public String paymentCurrency;
    @Expose
    @SerializedName("paymentDate")
    public String paymentDate;
    @Expose
    @SerializedName("receiptStatus")
    public String receiptStatus;
    @Expose
    @SerializedName("salesTaxAmount")
    public double salesTaxAmount;
    @Expose
    @SerializedName("salesTaxCurrency")
    public String salesTaxCurrency;
    @Expose
    @SerializedName("totalAmount")
    public double totalAmount;
    @Expose
    @SerializedName("totalCurrency")
    public String totalCurrency;
    /**
     * Declared as int, so a JSON transaction id outside the 32-bit range, or one with a fractional
     * part, fails to parse instead of being truncated.
     */
    @Expose
    @SerializedName("transactionId")
    public int transactionId;

    /**
     * Parameters come in the order transactionId, checkout pair, total pair, customParameters,
     * dryRun, payment pair, sales-tax pair, paymentDate, receiptStatus rather than field order;
     * adjacent double and String parameters can be swapped without a compile error.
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
