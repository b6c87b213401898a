/*
 * Exposes the SDK's customer profile through PSDomainCustomer by forwarding every getter and
 * setter to PlayLinkSDK.customer(). That object is looked up again on each call, so this class
 * keeps no state of its own. Next to the interface methods it adds variants for callers that pass
 * only primitives and strings. The *JSON getters turn nullable Date, Double, Long and Integer
 * values into strings through Converters. The long overloads of the date setters take seconds
 * since the epoch, and setGender(int) maps a numeric code to PSGender. Each added variant calls
 * the matching interface method on this object, not the SDK directly.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

public class PlayLinkUnityProxyCustomer implements PSDomainCustomer {

    /**
     * Used only by setGender(int). The numeric code picks a constant explicitly: 0 gives MALE, 1
     * gives FEMALE, and anything else, such as -1 or 2, falls to UNKNOWN rather than throwing.
     */
    private PSGender parseGender(int genderId)
    {
        switch(genderId)
        {
            case 0: return PSGender.MALE;
            case 1: return PSGender.FEMALE;
            default:
                return PSGender.UNKNOWN;
        }
    }

    /**
     * Customized method to get Date encoded in JSON.
     */
    public String getBirthDateJSON() {
        // Reads through this class's own getBirthDate, so it encodes the SDK's current value at
        // call time. The string form comes entirely from Converters.encodeDate.
        return Converters.encodeDate(getBirthDate());
    }

    @Override
    public Date getBirthDate()
    {
        // Each getter here is a pure pass-through: the value, including null, comes straight from
        // the SDK customer object, with no caching or conversion.
        return PlayLinkSDK.customer().getBirthDate();
    }

    @Override
    public String getAppSegmentationLabel()
    {
        return PlayLinkSDK.customer().getAppSegmentationLabel();
    }

    @Override
    public String getAppVersion()
    {
        return PlayLinkSDK.customer().getAppVersion();
    }

    @Override
    public String getCity()
    {
        return PlayLinkSDK.customer().getCity();
    }

    @Override
    public String getCountry()
    {
        return PlayLinkSDK.customer().getCountry();
    }

    @Override
    public String getCurrencyType()
    {
        return PlayLinkSDK.customer().getCurrencyType();
    }

    @Override
    public Date getCreationTime()
    {
        return PlayLinkSDK.customer().getCreationTime();
    }

    /**
     * Customized method to get Date encoded in JSON.
     */
    public String getCreationTimeJSON() {
        return Converters.encodeDate(getCreationTime());
    }

    @Override
    public Object getCustomAppAttribute(String attributeName)
    {
        // Returns Object because the attribute may have been stored as a Number, a Date or a
        // String, depending on which setCustomAppAttribute overload wrote it.
        return PlayLinkSDK.customer().getCustomAppAttribute(attributeName);
    }

    @Override
    public String getCustomerGuestId()
    {
        return PlayLinkSDK.customer().getCustomerGuestId();
    }

    @Override
    public String getFirstName()
    {
        return PlayLinkSDK.customer().getFirstName();
    }

    @Override
    public PSGender getGender()
    {
        return PlayLinkSDK.customer().getGender();
    }

    /**
     * Customized method to convert enum to integer.
     */
    public int getGenderInt()
    {
        // The number is the enum constant's position in PSGender's declaration, so reordering
        // those constants changes what this returns. If getGender yields null, ordinal() throws
        // NullPointerException.
        return getGender().ordinal();
    }

    @Override
    public Double getLPBalance()
    {
        return PlayLinkSDK.customer().getLPBalance();
    }

    /**
     * Customized method to get Double encoded in JSON.
     */
    public String getLPBalanceJSON() {
        // The getter returns a boxed Double that may be null; encoding it as a string lets callers
        // that cannot receive a nullable boxed value still read it.
        return Converters.encodeDouble(getLPBalance());
    }

    @Override
    public String getLastName()
    {
        return PlayLinkSDK.customer().getLastName();
    }

    @Override
    public Double getLastPurchaseAmount()
    {
        return PlayLinkSDK.customer().getLastPurchaseAmount();
    }

    /**
     * Customized method to get Double encoded in JSON.
     */
    public String getLastPurchaseAmountJSON() {
        return Converters.encodeDouble(getLastPurchaseAmount());
    }

    @Override
    public Date getLastPurchaseDate()
    {
        return PlayLinkSDK.customer().getLastPurchaseDate();
    }

    /**
     * Customized method to get Date encoded in JSON.
     */
    public String getLastPurchaseDateJSON() {
        return Converters.encodeDate(getLastPurchaseDate());
    }

    @Override
    public Long getLevel()
    {
        return PlayLinkSDK.customer().getLevel();
    }

    /**
     * Customized method to get Long encoded in JSON.
     */
    public String getLevelJSON() {
        // Same pattern as the other *JSON getters: this fetches the boxed Long through getLevel
        // and leaves the textual form to Converters.encodeLong.
        return Converters.encodeLong(getLevel());
    }

    @Override
    public Long getLtv12m()
    {
        return PlayLinkSDK.customer().getLtv12m();
    }

    /**
     * Customized method to get Long encoded in JSON.
     */
    public String getLtv12mJSON() {
        return Converters.encodeLong(getLtv12m());
    }

    @Override
    public Long getLtv18m()
    {
        return PlayLinkSDK.customer().getLtv18m();
    }

    /**
     * Customized method to get Long encoded in JSON.
     */
    public String getLtv18mJSON() {
        return Converters.encodeLong(getLtv18m());
    }

    @Override
    public Long getLtvRetarget()
    {
        return PlayLinkSDK.customer().getLtvRetarget();
    }

    /**
     * Customized method to get Long encoded in JSON.
     */
    public String getLtvRetargetJSON() {
        return Converters.encodeLong(getLtvRetarget());
    }

    @Override
    public Double getMainCurrencyBalance()
    {
        return PlayLinkSDK.customer().getMainCurrencyBalance();
    }

    /**
     * Customized method to get Double encoded in JSON.
     */
    public String getMainCurrencyBalanceJSON() {
        return Converters.encodeDouble(getMainCurrencyBalance());
    }

    @Override
    public String getMobilePhoneNumber()
    {
        return PlayLinkSDK.customer().getMobilePhoneNumber();
    }

    @Override
    public Integer getMyVIPTier()
    {
        return PlayLinkSDK.customer().getMyVIPTier();
    }

    /**
     * Customized method to get Integer encoded in JSON.
     */
    public String getMyVIPTierJSON() {
        // The tier is stored from a primitive int in setMyVIPTier but read back as a boxed
        // Integer, which this encodes as a string.
        return Converters.encodeInteger(getMyVIPTier());
    }

    @Override
    public String getPSHostEmail()
    {
        return PlayLinkSDK.customer().getPSHostEmail();
    }

    @Override
    public String getPSSupportCode()
    {
        return PlayLinkSDK.customer().getPSSupportCode();
    }

    @Override
    public String getPlayerNetworkId()
    {
        return PlayLinkSDK.customer().getPlayerNetworkId();
    }

    @Override
    public String getState()
    {
        return PlayLinkSDK.customer().getState();
    }

    @Override
    public Double getTotalPurchaseAmount()
    {
        return PlayLinkSDK.customer().getTotalPurchaseAmount();
    }

    /**
     * Customized method to get Double encoded in JSON.
     */
    public String getTotalPurchaseAmountJSON() {
        return Converters.encodeDouble(getTotalPurchaseAmount());
    }

    @Override
    public Long getTotalPurchaseCount()
    {
        return PlayLinkSDK.customer().getTotalPurchaseCount();
    }

    /**
     * Customized method to get Long encoded in JSON.
     */
    public String getTotalPurchaseCountJSON() {
        return Converters.encodeLong(getTotalPurchaseCount());
    }

    @Override
    public String getZipCode()
    {
        return PlayLinkSDK.customer().getZipCode();
    }

    @Override
    public void globalEmailUnsubscribe(boolean unsubscribe)
    {
        PlayLinkSDK.customer().globalEmailUnsubscribe(unsubscribe);
    }

    @Override
    public boolean isAnonymous()
    {
        return PlayLinkSDK.customer().isAnonymous();
    }

    @Override
    public boolean isLoggedIn()
    {
        return PlayLinkSDK.customer().isLoggedIn();
    }

    @Override
    public void rateApp(int rating)
    {
        // The rating is passed on unchanged; this layer does not check its range.
        PlayLinkSDK.customer().rateApp(rating);
    }

    @Override
    public void removeCustomAppAttribute(String attributeName)
    {
        PlayLinkSDK.customer().removeCustomAppAttribute(attributeName);
    }

    @Override
    public void setAppSegmentationLabel(String appSegmentationLabel)
    {
        PlayLinkSDK.customer().setAppSegmentationLabel(appSegmentationLabel);
    }

    @Override
    public void setAppVersion(String appVersion)
    {
        PlayLinkSDK.customer().setAppVersion(appVersion);
    }

    @Override
    public void setBirthDate(Date birthDate)
    {
        PlayLinkSDK.customer().setBirthDate(birthDate);
    }

    /**
     * Customized method to call setBirthDate with date conversion from seconds to Date object.
     */
    public void setBirthDate(long birthDate)
    {
        // The argument is seconds since the epoch; multiplying by 1000 gives the milliseconds that
        // Date expects. For example, 86400 becomes 86,400,000 ms, one day after the epoch. The
        // multiplication is plain long arithmetic, so inputs beyond about 9.2e15 seconds wrap
        // around silently. This then resolves to the Date overload above.
        setBirthDate(new Date(birthDate*1000));
    }

    @Override
    public void setCity(String city)
    {
        PlayLinkSDK.customer().setCity(city);
    }

    @Override
    public void setCountry(String country)
    {
        PlayLinkSDK.customer().setCountry(country);
    }

    @Override
    public void setCreationTime(Date creationTime)
    {
        PlayLinkSDK.customer().setCreationTime(creationTime);
    }

    /**
     * Customized method to call setCreationTime with date conversion from seconds to Date object.
     */
    public void setCreationTime(long creationTime)
    {
        // Same seconds-to-milliseconds conversion as setBirthDate(long). For example, 60 seconds
        // becomes new Date(60000).
        setCreationTime(new Date(creationTime*1000));
    }

    @Override
    public void setCustomAppAttribute(String attributeName, Number attributeValue)
    {
        // The stored type follows the static type of the argument: a Number lands here, a Date in
        // the next overload, and a String in the String overload.
        PlayLinkSDK.customer().setCustomAppAttribute(attributeName, attributeValue);
    }

    @Override
    public void setCustomAppAttribute(String attributeName, Date attributeValue)
    {
        PlayLinkSDK.customer().setCustomAppAttribute(attributeName, attributeValue);
    }

    /**
     * Customized method to call setCustomAppAttribute with date conversion from seconds to Date object.
     */
    public void setCustomAppAttribute(String attributeName, long attributeValue)
    {
        // A primitive long argument is chosen by Java overload resolution ahead of the Number
        // overload, because boxing is only tried later. So setCustomAppAttribute("x", 5L) stores a
        // Date five seconds after the epoch, not the number 5. To store a whole number, pass a
        // boxed Long or use the JSON variant below.
        setCustomAppAttribute(attributeName, new Date(attributeValue*1000));
    }

    /**
     * Customized method to call setCustomAppAttribute with JSON conversion from string to a Double object.
     */
    public void setCustomAppAttributeJSONDouble(String attributeName, String attributeValue)
    {
        // decodeDouble yields a Double, so this call resolves to the Number overload and stores a
        // numeric attribute. This is the way for primitive-only callers to set a number without
        // hitting the seconds-as-date overload.
        setCustomAppAttribute(attributeName, Converters.decodeDouble(attributeValue));
    }

    @Override
    public void setCustomAppAttribute(String attributeName, String attributeValue)
    {
        PlayLinkSDK.customer().setCustomAppAttribute(attributeName, attributeValue);
    }

    @Override
    public void setFirstName(String firstName)
    {
        PlayLinkSDK.customer().setFirstName(firstName);
    }

    @Override
    public void setGender(PSGender gender)
    {
        PlayLinkSDK.customer().setGender(gender);
    }

    /**
     * Customized method to call setGender with an integer gender.
     * 0 = PSGender.MALE, 1 = PSGender.FEMALE, any other value = PSGender.UNKNOWN
     */
    public void setGender(int gender)
    {
        // The mapping is parseGender's. For example, setGender(1) stores PSGender.FEMALE, while
        // setGender(7) stores PSGender.UNKNOWN.
        setGender(parseGender(gender));
    }

    @Override
    public void setLPBalance(double balance)
    {
        // This setter takes a primitive double, so it cannot clear the balance, even though
        // getLPBalance can return null.
        PlayLinkSDK.customer().setLPBalance(balance);
    }

    @Override
    public void setLastName(String lastName)
    {
        PlayLinkSDK.customer().setLastName(lastName);
    }

    @Override
    public void setLastPurchaseAmount(double purchaseAmount, String purchaseCurrencyType)
    {
        // The amount and its currency type travel together in one call, so a purchase amount is
        // always set with a currency label attached.
        PlayLinkSDK.customer().setLastPurchaseAmount(purchaseAmount, purchaseCurrencyType);
    }

    @Override
    public void setLastPurchaseDate(Date purchaseDate)
    {
        PlayLinkSDK.customer().setLastPurchaseDate(purchaseDate);
    }

    /**
     * Customized method to call setLastPurchaseDate with date conversion from seconds to Date object.
     */
    public void setLastPurchaseDate(long purchaseDate)
    {
        // Seconds are converted to a Date exactly as in setBirthDate(long). For example, 3600
        // becomes one hour after the epoch.
        setLastPurchaseDate(new Date(purchaseDate*1000));
    }

    @Override
    public void setLevel(long level)
    {
        PlayLinkSDK.customer().setLevel(level);
    }

    @Override
    public void setLtv12m(long ltv)
    {
        PlayLinkSDK.customer().setLtv12m(ltv);
    }

    @Override
    public void setLtv18m(long ltv)
    {
        PlayLinkSDK.customer().setLtv18m(ltv);
    }

    @Override
    public void setLtvRetarget(long ltv)
    {
        PlayLinkSDK.customer().setLtvRetarget(ltv);
    }

    @Override
    public void setMainCurrencyBalance(double mainCurrencyBalance)
    {
        PlayLinkSDK.customer().setMainCurrencyBalance(mainCurrencyBalance);
    }

    @Override
    public void setMobilePhoneNumber(String countryCode, String phoneNumber, String smsMarketingStatus)
    {
        // The three values are handed over as a single call, so the number, its country code and
        // the SMS marketing status are updated together.
        PlayLinkSDK.customer().setMobilePhoneNumber(countryCode, phoneNumber, smsMarketingStatus);
    }

    @Override
    public void setMyVIPTier(int tier)
    {
        PlayLinkSDK.customer().setMyVIPTier(tier);
    }

    @Override
    public void setPSHostEmail(String email)
    {
        PlayLinkSDK.customer().setPSHostEmail(email);
    }

    @Override
    public void setPSSupportCode(String supportCode)
    {
        PlayLinkSDK.customer().setPSSupportCode(supportCode);
    }

    @Override
    public void setState(String state)
    {
        PlayLinkSDK.customer().setState(state);
    }

    @Override
    public void setTotalPurchaseAmount(double totalPurchaseAmount, String totalPurchaseCurrencyType)
    {
        // Like setLastPurchaseAmount, the total is set together with its currency type in one
        // call.
        PlayLinkSDK.customer().setTotalPurchaseAmount(totalPurchaseAmount, totalPurchaseCurrencyType);
    }

    @Override
    public void setTotalPurchaseCount(long totalPurchaseCount)
    {
        // Stores a primitive long; getTotalPurchaseCount and getTotalPurchaseCountJSON read it
        // back as a boxed Long.
        PlayLinkSDK.customer().setTotalPurchaseCount(totalPurchaseCount);
    }

    @Override
    public void setZipCode(String zipCode)
    {
        PlayLinkSDK.customer().setZipCode(zipCode);
    }
}
