package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import j.h0;

import java.util.List;

import m.a0.a;
import m.a0.f_2;
import m.a0.o;
import m.a0.s;
import m.d;

public interface PSNetworkHelperPaymentsApi {
    /**
     * Restore returns a list of receipts, while a lookup by transactionId returns one
     * PaymentsUserTokenModel.
     */
    @f_2("xsolla/receipts")
    d<List<PaymentRestoreReceiptModel>> restorePurchase();

    @f_2("xsolla/receipts/{transactionId}")
    d<PaymentsUserTokenModel> getPurchaseReceipt(@s("transactionId") String transactionId);

    /**
     * The purchase and complete calls take a prebuilt body. Callers must serialise the payload
     * themselves.
     */
    @o("xsolla/purchase")
    d<PaymentsUserTokenModel> getPurchaseToken(@a h0 body);
    
    @o("/xsolla/receipts/complete/")
    d<Void> completePurchaseReceipt(@a h0 body);
}
