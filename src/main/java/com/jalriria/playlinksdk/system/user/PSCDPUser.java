package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PSCDPUser {

    /** @see MParticleUser#getId() */
    long getUserId();

    /** @see MParticleUser#getUserIdentities() */
    Map<MParticle.IdentityType, String> getUserIdentities();

    /** @return The user id as a string */
    String getPlayerNetworkId();

    /** @see MParticleUser#getUserAttributes() */
    Map<String, Object> getUserAttributes();

    /** @see MParticleUser#setUserTag(String) */
    void setUserTag(String key);

    /** @see MParticleUser#setUserAttribute(String, Object) */
    void setUserAttribute(String key, Object value);

    /** @see MParticleUser#setUserAttributeList(String, List) */
    void setUserAttributeList(String key, List<String> value);

    /** @see MParticleUser#incrementUserAttribute(String, int) */
    void incrementUserAttribute(String key, int value);

    /** Increments the user attribute by the value rounded to the nearest int. */
    void incrementUserAttribute(String key, Double value);

    /**
     * Remove a user attribute.
     *
     * @param key The key of the user attribute in question
     */
    void removeUserAttribute(String key);

    /**
     * First Name.
     *
     * If no value is set, or setFirstName is called with a null value, the value will be null.
     *
     * @param value The first name of the current user.
     */
    void setFirstName(String value);

    /**
     * @return Current user's first name
     */
    String getFirstName();

    /**
     * Last Name.
     *
     * If no value is set, or setLastName is called with a null value, the value will be null.
     *
     * @param value The last name of the current user
     */
    void setLastName(String value);

    /** @return Current user's last name */
    String getLastName();

    /**
     * Address.
     *
     * If no value is set, or setAddress is called with a null value, the value will be null.
     *
     * @param value The address of the current user
     */
    void setAddress(String value);

    /** @return Current user's address */
    String getAddress();

    /**
     * City.
     *
     * If no value is set, or setCity is called with a null value, the value will be null.
     *
     * @param value The city used for the current user
     */
    void setCity(String value);

    /** @return Current user's city */
    String getCity();

    /**
     * State.
     *
     * If no value is set, or setState is called with a null value, the value will be null.
     *
     * @param value The state used for the current user
     */
    void setState(String value);

    /** @return Current user's state */
    String getState();

    /**
     * Zipcode/Postal code.
     *
     * If no value is set, or setZip is called with a null value, the value will be null.
     *
     * @param value The zipcode used for the current user
     */
    void setZip(String value);

    /** @return Current user's zip code */
    String getZip();

    /**
     * Country.
     *
     * If no value is set, or setCountry is called with a null value, the value will be null.
     *
     * @param value The country used for the current user
     */
    void setCountry(String value);

    /** @return Current user's country */
    String getCountry();

    /**
     * Mobile Phone number.
     *
     * If no value is set, or setMobilePhoneNumber is called with a null value, the value will be null.
     *
     * @param value The phone number used for the current user
     */
    void setMobilePhoneNumber(String value);

    /**
     * @return Current user's mobile phone number
     */
    String getMobilePhoneNumber();

    /**
     * Gender.
     *
     * If no value is set, or setGender is called with a null value, the value will be null.
     *
     * @param value The gender used for the current user
     */
    void setGender(String value);

    /** @return Current user's gender */
    String getGender();

    /**
     * Age, stored as the time of the given date.
     *
     * @param date The age date of the current user
     */
    void setAge(Date date);

    /** @return Current user's age date */
    Date getAge();

    /**
     * @return true if the user is currently logged in, else false
     */
    boolean isLoggedIn();

    /**
     * @return true if the user has an Other2 identity, else false
     */
    boolean isAnonymous();

    /** @see MParticleUser#getFirstSeenTime()  */
    long getFirstSeenTime();

    /** @see MParticleUser#getLastSeenTime()  */
    long getLastSeenTime();

    /**
     * Replaces the stored particle user.
     *
     * @param particleUser The new particle user
     */
    void updateParticleUser(MParticleUser particleUser);

    /**
     * Consent state has no MParticleUser counterpart among the links above, so its behaviour is up
     * to each implementation.
     */
    void setConsentState(PSConsentState consentState);

    PSConsentState getConsentState();
}
