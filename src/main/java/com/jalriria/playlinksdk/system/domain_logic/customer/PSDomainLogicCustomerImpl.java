/*
 * Fetches the CDP user anew from the content delivery platform module on every call, so nothing
 * about the user is cached here and a change of current user takes effect at the next call. Named
 * profile fields use the user's own setters, while everything else is stored as a user attribute
 * under the ATTRIBUTE_ keys. The typed getters convert whatever object an attribute holds, because
 * the same key may hold a boxed number set here or text copied in by onCustomerEvent. Two actions,
 * rating and e-mail unsubscribe, only publish events on the bus and leave the profile untouched.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.enums.PSGender;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;

import com.mparticle.MParticle;

import java.util.Date;

/**
 * The customer's profile. Profile fields and attributes live on the current CDP user (customer
 * events add theirs too); the support code and host e-mail are kept in the secure store. With no
 * current user a getter answers null and a setter does nothing.
 */
public class PSDomainLogicCustomerImpl implements PSDomainLogicCustomer {

    /**
     * Public so the e-commerce domain can send these same names in customer events, which
     * onCustomerEvent then writes onto the user.
     */
    public static final String ATTRIBUTE_APP_SEGMENTATION_LABEL = "app_segmentation_label";
    public static final String ATTRIBUTE_APP_VERSION = "app_version";
    public static final String ATTRIBUTE_CREATION_TIME = "creation_time";
    public static final String ATTRIBUTE_CURRENCY_TYPE = "currency_type";
    public static final String ATTRIBUTE_LP_BALANCE = "lp_balance";
    public static final String ATTRIBUTE_LAST_PURCHASE_AMOUNT = "last_purchase_amount";
    public static final String ATTRIBUTE_LAST_PURCHASE_DATE = "last_purchase_date";
    public static final String ATTRIBUTE_LEVEL = "level";
    public static final String ATTRIBUTE_LTV_12M = "ltv_12m";
    public static final String ATTRIBUTE_LTV_18M = "ltv_18m";
    public static final String ATTRIBUTE_LTV_RETARGET = "ltv_retarget";
    public static final String ATTRIBUTE_MAIN_CURRENCY_BALANCE = "main_currency_balance";
    public static final String ATTRIBUTE_SMS_MARKETING_STATUS = "sms_marketing_status";
    public static final String ATTRIBUTE_VIP_TIER = "vip_tier";
    public static final String ATTRIBUTE_TOTAL_PURCHASE_AMOUNT = "total_purchase_amount";
    public static final String ATTRIBUTE_TOTAL_PURCHASE_COUNT = "total_purchase_count";
    /**
     * These two keys belong to the secured key-value store, not to user attributes.
     */
    public static final String PS_HOST_EMAIL_KEY = "ps_host_email";
    public static final String PS_SUPPORT_CODE_KEY = "ps_support_code";

    public final PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform;
    public final PSServiceEventBus mEventBus;
    public final PSServicePersistence mServicePersistence;
    public final PSServiceDeviceInformation mServiceDeviceInformation;

    public PSDomainLogicCustomerImpl(PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform, PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceDeviceInformation serviceDeviceInformation) {
        mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceDeviceInformation = serviceDeviceInformation;
        // From here on, every PSCustomerEvent on the bus is routed to onCustomerEvent for the
        // lifetime of this object.
        mEventBus.register(PSCustomerEvent.class, this::onCustomerEvent);
    }

    private PSCDPUser getUser() {
        return mModuleContentDeliveryPlatform.getCurrentUser();
    }

    /**
     * Copies every attribute of the event onto the user as it stands, which is text, e.g. "4.99"
     * under last_purchase_amount. The tag is applied only when present. With no current user, the
     * event is dropped and not kept for later. The cast relies on the handler being registered for
     * PSCustomerEvent only.
     */
    private void onCustomerEvent(PSEvent event) {
        PSCDPUser user = getUser();
        if (user == null) {
            return;
        }
        PSCustomerEvent customerEvent = (PSCustomerEvent) event;
        customerEvent.getAttributes().forEach(user::setUserAttribute);
        if (customerEvent.getTag() != null) {
            user.setUserTag(customerEvent.getTag());
        }
    }

    private void setAttribute(String key, Object value) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setUserAttribute(key, value);
        }
    }

    /**
     * Returns the raw object stored under the key, whatever type it has. It is the base of all
     * typed getters and of getCustomAppAttribute.
     */
    private Object getAttribute(String key) {
        PSCDPUser user = getUser();
        return user != null ? user.getUserAttributes().get(key) : null;
    }

    /**
     * Any non-null value is turned into text, so a number attribute such as 3L comes back as "3".
     */
    private String getStringAttribute(String key) {
        Object value = getAttribute(key);
        return value != null ? value.toString() : null;
    }

    /**
     * A number attribute; customer events give theirs as text.
     */
    private Double getDoubleAttribute(String key) {
        // Examples: the text "4.99" gives 4.99, the text "abc" gives null, a stored Integer 3
        // gives 3.0, and any other type, such as a Date, gives null.
        Object value = getAttribute(key);
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /**
     * Text is parsed by NumberUtilities; any Number is narrowed by longValue, so a stored 2.7
     * gives 2.
     */
    private Long getLongAttribute(String key) {
        Object value = getAttribute(key);
        if (value instanceof String) {
            return NumberUtilities.parseNullableLong((String) value);
        }
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    /**
     * Dates are kept as epoch milliseconds.
     */
    private Date getDateAttribute(String key) {
        // Example: a stored value "1000" (from a customer event) or 1000L (from a setter) both
        // give a Date 1000 ms after the epoch.
        Long time = getLongAttribute(key);
        return time != null ? new Date(time) : null;
    }

    private String getSecure(String key) {
        // The stored object is cast to String, so a value of another type under the same key would
        // throw ClassCastException.
        return (String) mServicePersistence.getSecuredKeyValueStore().objectForKey(key);
    }

    @Override
    public Date getBirthDate() {
        PSCDPUser user = getUser();
        // The birth date is read and written through the user's getAge/setAge pair.
        return user != null ? user.getAge() : null;
    }

    @Override
    public void setBirthDate(Date birthDate) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setAge(birthDate);
        }
    }

    @Override
    public String getAppSegmentationLabel() {
        return getStringAttribute(ATTRIBUTE_APP_SEGMENTATION_LABEL);
    }

    @Override
    public void setAppSegmentationLabel(String appSegmentationLabel) {
        setAttribute(ATTRIBUTE_APP_SEGMENTATION_LABEL, appSegmentationLabel);
    }

    @Override
    public String getAppVersion() {
        return getStringAttribute(ATTRIBUTE_APP_VERSION);
    }

    @Override
    public void setAppVersion(String appVersion) {
        setAttribute(ATTRIBUTE_APP_VERSION, appVersion);
    }

    @Override
    public String getCity() {
        PSCDPUser user = getUser();
        return user != null ? user.getCity() : null;
    }

    @Override
    public void setCity(String city) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setCity(city);
        }
    }

    @Override
    public String getCountry() {
        PSCDPUser user = getUser();
        return user != null ? user.getCountry() : null;
    }

    @Override
    public void setCountry(String country) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setCountry(country);
        }
    }

    /**
     * The currency of the last purchase or total purchase amount set.
     */
    @Override
    public String getCurrencyType() {
        return getStringAttribute(ATTRIBUTE_CURRENCY_TYPE);
    }

    @Override
    public Date getCreationTime() {
        return getDateAttribute(ATTRIBUTE_CREATION_TIME);
    }

    @Override
    public void setCreationTime(Date creationTime) {
        // Stored as epoch milliseconds so getDateAttribute can read it back. A null date throws
        // NullPointerException here, before the user is looked up.
        setAttribute(ATTRIBUTE_CREATION_TIME, creationTime.getTime());
    }

    @Override
    public Object getCustomAppAttribute(String attributeName) {
        return getAttribute(attributeName);
    }

    @Override
    public void setCustomAppAttribute(String attributeName, Number attributeValue) {
        // Stored as is. getCustomAppAttribute returns the same boxed object, with no conversion.
        setAttribute(attributeName, attributeValue);
    }

    @Override
    public void setCustomAppAttribute(String attributeName, Date attributeValue) {
        // Unlike the creation and purchase dates, a custom Date is stored as a Date object rather
        // than milliseconds, so getDateAttribute would not read it back.
        setAttribute(attributeName, attributeValue);
    }

    @Override
    public void setCustomAppAttribute(String attributeName, String attributeValue) {
        setAttribute(attributeName, attributeValue);
    }

    @Override
    public void removeCustomAppAttribute(String attributeName) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.removeUserAttribute(attributeName);
        }
    }

    /**
     * The user's guest identity.
     */
    @Override
    public String getCustomerGuestId() {
        PSCDPUser user = getUser();
        // Read from the user's identities under the MParticle Other2 identity type.
        return user != null ? user.getUserIdentities().get(MParticle.IdentityType.Other2) : null;
    }

    @Override
    public String getFirstName() {
        PSCDPUser user = getUser();
        return user != null ? user.getFirstName() : null;
    }

    @Override
    public void setFirstName(String firstName) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setFirstName(firstName);
        }
    }

    @Override
    public String getLastName() {
        PSCDPUser user = getUser();
        return user != null ? user.getLastName() : null;
    }

    @Override
    public void setLastName(String lastName) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setLastName(lastName);
        }
    }

    /**
     * UNKNOWN with no user or no gender set: the Unity proxy reads its ordinal.
     */
    @Override
    public PSGender getGender() {
        PSCDPUser user = getUser();
        // Reverses setGender, which stores the constant's name(). A stored text that names no
        // PSGender constant makes valueOf throw IllegalArgumentException.
        return user != null && user.getGender() != null ? PSGender.valueOf(user.getGender()) : PSGender.UNKNOWN;
    }

    @Override
    public void setGender(PSGender gender) {
        PSCDPUser user = getUser();
        if (user != null) {
            // A null gender throws NullPointerException at name().
            user.setGender(gender.name());
        }
    }

    @Override
    public Double getLPBalance() {
        return getDoubleAttribute(ATTRIBUTE_LP_BALANCE);
    }

    @Override
    public void setLPBalance(double balance) {
        setAttribute(ATTRIBUTE_LP_BALANCE, balance);
    }

    @Override
    public Double getLastPurchaseAmount() {
        return getDoubleAttribute(ATTRIBUTE_LAST_PURCHASE_AMOUNT);
    }

    @Override
    public void setLastPurchaseAmount(double purchaseAmount, String purchaseCurrencyType) {
        // Last purchase amount and total purchase amount share one currency attribute; the later
        // setter's currency replaces the earlier one.
        setAttribute(ATTRIBUTE_LAST_PURCHASE_AMOUNT, purchaseAmount);
        setAttribute(ATTRIBUTE_CURRENCY_TYPE, purchaseCurrencyType);
    }

    @Override
    public Date getLastPurchaseDate() {
        return getDateAttribute(ATTRIBUTE_LAST_PURCHASE_DATE);
    }

    @Override
    public void setLastPurchaseDate(Date purchaseDate) {
        // Stored as milliseconds, the same form the e-commerce customer event writes as text, so
        // getLastPurchaseDate reads either form.
        setAttribute(ATTRIBUTE_LAST_PURCHASE_DATE, purchaseDate.getTime());
    }

    @Override
    public Long getLevel() {
        return getLongAttribute(ATTRIBUTE_LEVEL);
    }

    @Override
    public void setLevel(long level) {
        // Stored as a boxed Long and read back through the Number branch of getLongAttribute.
        setAttribute(ATTRIBUTE_LEVEL, level);
    }

    @Override
    public Long getLtv12m() {
        return getLongAttribute(ATTRIBUTE_LTV_12M);
    }

    @Override
    public void setLtv12m(long ltv) {
        setAttribute(ATTRIBUTE_LTV_12M, ltv);
    }

    @Override
    public Long getLtv18m() {
        return getLongAttribute(ATTRIBUTE_LTV_18M);
    }

    @Override
    public void setLtv18m(long ltv) {
        setAttribute(ATTRIBUTE_LTV_18M, ltv);
    }

    @Override
    public Long getLtvRetarget() {
        return getLongAttribute(ATTRIBUTE_LTV_RETARGET);
    }

    @Override
    public void setLtvRetarget(long ltv) {
        setAttribute(ATTRIBUTE_LTV_RETARGET, ltv);
    }

    @Override
    public Double getMainCurrencyBalance() {
        return getDoubleAttribute(ATTRIBUTE_MAIN_CURRENCY_BALANCE);
    }

    @Override
    public void setMainCurrencyBalance(double mainCurrencyBalance) {
        setAttribute(ATTRIBUTE_MAIN_CURRENCY_BALANCE, mainCurrencyBalance);
    }

    @Override
    public String getMobilePhoneNumber() {
        PSCDPUser user = getUser();
        return user != null ? user.getMobilePhoneNumber() : null;
    }

    /**
     * Keeps the number with its country code, e.g. "+44" and "7700900123" give "+447700900123".
     */
    @Override
    public void setMobilePhoneNumber(String countryCode, String phoneNumber, String smsMarketingStatus) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setMobilePhoneNumber(countryCode + phoneNumber);
            // The SMS marketing status is kept as a plain user attribute, written only in the same
            // step as the phone number.
            user.setUserAttribute(ATTRIBUTE_SMS_MARKETING_STATUS, smsMarketingStatus);
        }
    }

    @Override
    public Integer getMyVIPTier() {
        // The tier is stored as a boxed Integer, read as a long and narrowed back to int.
        Long tier = getLongAttribute(ATTRIBUTE_VIP_TIER);
        return tier != null ? tier.intValue() : null;
    }

    @Override
    public void setMyVIPTier(int tier) {
        setAttribute(ATTRIBUTE_VIP_TIER, tier);
    }

    @Override
    public String getPSHostEmail() {
        return getSecure(PS_HOST_EMAIL_KEY);
    }

    @Override
    public void setPSHostEmail(String email) {
        // Written straight to the secured store, with no user check, so it is kept even when there
        // is no current user.
        mServicePersistence.getSecuredKeyValueStore().setObjectForKey(PS_HOST_EMAIL_KEY, email);
    }

    @Override
    public String getPSSupportCode() {
        return getSecure(PS_SUPPORT_CODE_KEY);
    }

    @Override
    public void setPSSupportCode(String supportCode) {
        mServicePersistence.getSecuredKeyValueStore().setObjectForKey(PS_SUPPORT_CODE_KEY, supportCode);
    }

    @Override
    public String getPlayerNetworkId() {
        // Read only: no setter for the player network id exists here.
        PSCDPUser user = getUser();
        return user != null ? user.getPlayerNetworkId() : null;
    }

    @Override
    public String getState() {
        PSCDPUser user = getUser();
        return user != null ? user.getState() : null;
    }

    @Override
    public void setState(String state) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setState(state);
        }
    }

    @Override
    public Double getTotalPurchaseAmount() {
        return getDoubleAttribute(ATTRIBUTE_TOTAL_PURCHASE_AMOUNT);
    }

    @Override
    public void setTotalPurchaseAmount(double totalPurchaseAmount, String totalPurchaseCurrencyType) {
        // Overwrites the shared currency attribute, as setLastPurchaseAmount also does.
        setAttribute(ATTRIBUTE_TOTAL_PURCHASE_AMOUNT, totalPurchaseAmount);
        setAttribute(ATTRIBUTE_CURRENCY_TYPE, totalPurchaseCurrencyType);
    }

    @Override
    public Long getTotalPurchaseCount() {
        return getLongAttribute(ATTRIBUTE_TOTAL_PURCHASE_COUNT);
    }

    @Override
    public void setTotalPurchaseCount(long totalPurchaseCount) {
        setAttribute(ATTRIBUTE_TOTAL_PURCHASE_COUNT, totalPurchaseCount);
    }

    @Override
    public String getZipCode() {
        PSCDPUser user = getUser();
        return user != null ? user.getZip() : null;
    }

    @Override
    public void setZipCode(String zipCode) {
        PSCDPUser user = getUser();
        if (user != null) {
            user.setZip(zipCode);
        }
    }

    /**
     * The CDP hands the choice to the marketing service when the Marketing feature is on.
     */
    @Override
    public void globalEmailUnsubscribe(boolean unsubscribe) {
        // The flag travels as the text "true" or "false" in the action event's attribute; the
        // event's own name is the bus topic.
        PSActionEvent event = new PSActionEvent("marketing_email_unsubscribe", new Date());
        event.addAttribute("app_marketing_email_unsubscribe", String.valueOf(unsubscribe));
        mEventBus.publishEvent(event.getName(), null, event);
    }

    @Override
    public boolean isAnonymous() {
        PSCDPUser user = getUser();
        // Answers false rather than null when there is no current user, as isLoggedIn does.
        return user != null && user.isAnonymous();
    }

    @Override
    public boolean isLoggedIn() {
        PSCDPUser user = getUser();
        return user != null && user.isLoggedIn();
    }

    @Override
    public void rateApp(int rating) {
        // The rating is sent as text. It is not range-checked, so any int is published.
        PSInfoEvent event = new PSInfoEvent("rate_app", new Date());
        event.addAttribute("rating", String.valueOf(rating));
        mEventBus.publishEvent(event.getName(), null, event);
    }
}
