/*
 * Turns each purchase step into a commerce event on the bus plus a BI record; attempt, cancel,
 * fail and complete share publishPurchase. The BI record is the event's attributes plus action,
 * domain and timestamp, which sendEventDataToBi adds on a separate copy. Complete also publishes a
 * customer event with the purchase values as text, which the customer domain copies onto the
 * current CDP user. It then forwards the plain purchase attributes to the user service. Store
 * views take their own path, through a navigation event and the same BI helper.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 * Purchases: each step is published as a commerce event for the CDP and sent to BI; a completed
 * purchase also updates the customer's purchase attributes and goes to the user service.
 */
public class PSDomainLogicECommerceImpl implements PSDomainLogicECommerce {

    public static final String EVENT_NAME_PURCHASE_ATTEMPT = "purchase_attempt";
    public static final String EVENT_NAME_PURCHASE_CANCEL = "purchase_cancel";
    public static final String EVENT_NAME_PURCHASE_COMPLETE = "purchase_complete";
    public static final String EVENT_NAME_PURCHASE_FAIL = "purchase_fail";
    public static final String EVENT_NAME_STORE_VIEW = "store_view";

    public final PSServiceEventBus mEventBus;
    public final PSServicePersistence mServicePersistence;
    public final PSServiceUser mServiceUser;
    public final PSServiceBi mServiceBi;

    public PSDomainLogicECommerceImpl(PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }

    @Override
    public void attempt(String sku, String bundle, String transactionID, double amount) {
        publishPurchase(EVENT_NAME_PURCHASE_ATTEMPT, sku, bundle, null, transactionID, amount);
    }

    @Override
    public void cancel(String sku, String bundle, String transactionID, double amount) {
        publishPurchase(EVENT_NAME_PURCHASE_CANCEL, sku, bundle, null, transactionID, amount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, double amount, Long totalPurchaseCount, Double totalPurchaseAmount) {
        // Passes a null transaction id, so the event carries no transactionID attribute.
        complete(sku, bundle, currencyType, null, amount, totalPurchaseCount, totalPurchaseAmount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, String transactionID, double amount, Long totalPurchaseCount, Double totalPurchaseAmount) {
        // The returned map holds only the product attributes (sku, bundle_name, purchase_amount,
        // currency_type and any transactionID), without the BI-only fields.
        HashMap<String, String> data = publishPurchase(EVENT_NAME_PURCHASE_COMPLETE, sku, bundle, currencyType, transactionID, amount);

        // A single timestamp serves both the customer event and the last purchase date, so the two
        // agree.
        Date now = new Date();
        PSCustomerEvent customerEvent = new PSCustomerEvent(EVENT_NAME_PURCHASE_COMPLETE, now);
        // Values go as text, which the customer getters parse back, e.g. amount 4.99 becomes
        // "4.99" and getLastPurchaseAmount returns 4.99.
        customerEvent.addAttribute(PSDomainLogicCustomerImpl.ATTRIBUTE_LAST_PURCHASE_AMOUNT, String.valueOf(amount));
        customerEvent.addAttribute(PSDomainLogicCustomerImpl.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        customerEvent.addAttribute(PSDomainLogicCustomerImpl.ATTRIBUTE_LAST_PURCHASE_DATE, String.valueOf(now.getTime()));
        // Totals are added only when given. Since the customer domain copies just the keys
        // present, an omitted total leaves the user's earlier value unchanged.
        if (totalPurchaseCount != null) {
            customerEvent.addAttribute(PSDomainLogicCustomerImpl.ATTRIBUTE_TOTAL_PURCHASE_COUNT, String.valueOf(totalPurchaseCount));
        }
        if (totalPurchaseAmount != null) {
            customerEvent.addAttribute(PSDomainLogicCustomerImpl.ATTRIBUTE_TOTAL_PURCHASE_AMOUNT, String.valueOf(totalPurchaseAmount));
        }
        // A second publication under the same purchase_complete name, this time as a customer
        // event, after the commerce event from publishPurchase.
        mEventBus.publishEvent(EVENT_NAME_PURCHASE_COMPLETE, null, customerEvent);

        mServiceUser.sendUserServiceEvent("purchase", data);
    }

    @Override
    public void purchaseFail(String sku, String bundle, String transactionID, double amount) {
        publishPurchase(EVENT_NAME_PURCHASE_FAIL, sku, bundle, null, transactionID, amount);
    }

    @Override
    public void storeView(String storeName) {
        // The store name also reaches BI under store_name, alongside the navigation event.
        mEventBus.publishEvent(EVENT_NAME_STORE_VIEW, null, new PSNavigationEvent(EVENT_NAME_STORE_VIEW, new Date(), storeName));
        HashMap<String, String> data = new HashMap<>();
        data.put("store_name", storeName);
        sendEventDataToBi(EVENT_NAME_STORE_VIEW, data);
    }

    /**
     * Publishes the commerce event with the product's attributes and sends them to BI; returns
     * them.
     */
    private HashMap<String, String> publishPurchase(String name, String sku, String bundle, String currencyType, String transactionID, double amount) {
        PSCommerceEvent event = new PSCommerceEvent(name, new Date());
        event.addAttribute("sku", sku);
        event.addAttribute("bundle_name", bundle);
        event.addAttribute("purchase_amount", String.valueOf(amount));
        // Only complete supplies a currency; attempt, cancel and fail pass null, so their events
        // carry none.
        if (currencyType != null) {
            event.addAttribute("currency_type", currencyType);
        }
        if (transactionID != null) {
            event.addAttribute("transactionID", transactionID);
        }
        mEventBus.publishEvent(name, null, event);

        // A copy of the attributes, taken after publishing, which serves both as the BI input and
        // as the value returned to complete.
        HashMap<String, String> data = new HashMap<>(event.getAttributes());
        sendEventDataToBi(name, data);
        return data;
    }

    private void sendEventDataToBi(String action, HashMap<String, String> data) {
        // Works on its own copy, so action, domain and timestamp never reach the caller's map or
        // the user service data.
        HashMap<String, String> biData = new HashMap<>(data);
        biData.put("action", action);
        biData.put("domain", "ecommerce");
        // The timestamp is taken at send time, not from the event's creation time.
        biData.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        mServiceBi.sendClientDataToBi(biData);
    }
}
