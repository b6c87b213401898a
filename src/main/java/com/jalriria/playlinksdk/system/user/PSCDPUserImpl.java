package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every method reads the current MParticleUser through getParticleUser(). After
 * updateParticleUser, all later calls go to the new user. A null user makes every call throw
 * NullPointerException.
 */
public class PSCDPUserImpl implements PSCDPUser {

    public MParticleUser mParticleUser;

    /**
     * The setters write and the getters read these exact keys. Renaming one side alone makes the
     * getter return null for values already stored.
     */
    public static final String ATTRIBUTE_ADDRESS = "$Address";
    public static final String ATTRIBUTE_AGE = "$Age";
    public static final String ATTRIBUTE_CITY = "$City";
    public static final String ATTRIBUTE_COUNTRY = "$Country";
    public static final String ATTRIBUTE_FIRST_NAME = "$FirstName";
    public static final String ATTRIBUTE_GENDER = "$Gender";
    public static final String ATTRIBUTE_LAST_NAME = "$LastName";
    public static final String ATTRIBUTE_MOBILE = "$Mobile";
    public static final String ATTRIBUTE_STATE = "$State";
    public static final String ATTRIBUTE_ZIP = "$Zip";

    public PSCDPUserImpl(MParticleUser mParticleUser) {
        this.mParticleUser = mParticleUser;
    }

    public MParticleUser getParticleUser() {
        return mParticleUser;
    }

    /** @see MParticleUser#getId() */
    public long getUserId() {
        return getParticleUser().getId();
    }

    /** @see MParticleUser#getUserIdentities() */
    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return getParticleUser().getUserIdentities();
    }

    /** @return The user id as a string */
    public String getPlayerNetworkId() {
        // The long id is given as a decimal string, e.g. 42 becomes "42" and -7 becomes "-7".
        return Long.toString(getParticleUser().getId());
    }

    /** @see MParticleUser#getUserAttributes() */
    public Map<String, Object> getUserAttributes() {
        return getParticleUser().getUserAttributes();
    }

    /** @see MParticleUser#setUserTag(String) */
    public void setUserTag(String key) {
        getParticleUser().setUserTag(key);
    }

    /** @see MParticleUser#setUserAttribute(String, Object) */
    public void setUserAttribute(String key, Object value) {
        getUserAttributes();
        getParticleUser().setUserAttribute(key, value);
    }

    /** @see MParticleUser#setUserAttributeList(String, List) */
    public void setUserAttributeList(String key, List<String> value) {
        getUserAttributes();
        getParticleUser().setUserAttributeList(key, value);
    }

    /** @see MParticleUser#incrementUserAttribute(String, int) */
    public void incrementUserAttribute(String key, int value) {
        getParticleUser().incrementUserAttribute(key, value);
    }

    /** Increments the user attribute by the value rounded to the nearest int. */
    public void incrementUserAttribute(String key, Double value) {
        // Math.round rounds half up, e.g. 2.5 becomes 3 and -2.5 becomes -2. NaN becomes 0. The
        // cast from long to int wraps, e.g. 3000000000.0 becomes -1294967296. A null Double throws
        // NullPointerException when it is unboxed.
        int roundedValue = (int)Math.round(value);
        getParticleUser().incrementUserAttribute(key, roundedValue);
    }

    /**
     * Remove a user attribute.
     *
     * @param key The key of the user attribute in question
     */
    public void removeUserAttribute(String key) {
        getParticleUser().removeUserAttribute(key);
    }

    /**
     * First Name.
     *
     * If no value is set, or setFirstName is called with a null value, the value will be null.
     *
     * @param value The first name of the current user.
     */
    public void setFirstName(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_FIRST_NAME, value);
    }

    /**
     * @return Current user's first name
     */
    public String getFirstName() {
        // Returns null both when the key is absent and when the stored value is not a String. The
        // other profile getters follow the same rule.
        String firstName = null;
        Object firstNameObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_FIRST_NAME);
        if (firstNameObj instanceof String) {
            firstName = (String)firstNameObj;
        }
        return firstName;
    }

    /**
     * Last Name.
     *
     * If no value is set, or setLastName is called with a null value, the value will be null.
     *
     * @param value The last name of the current user
     */
    public void setLastName(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_LAST_NAME, value);
    }

    /** @return Current user's last name */
    public String getLastName() {
        String lastName = null;
        Object lastNameObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_LAST_NAME);
        if (lastNameObj instanceof String) {
            lastName = (String)lastNameObj;
        }
        return lastName;
    }

    /**
     * Address.
     *
     * If no value is set, or setAddress is called with a null value, the value will be null.
     *
     * @param value The address of the current user
     */
    public void setAddress(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_ADDRESS, value);
    }

    /** @return Current user's address */
    public String getAddress() {
        String address = null;
        Object addressObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_ADDRESS);
        if (addressObj instanceof String) {
            address = (String)addressObj;
        }
        return address;
    }

    /**
     * City.
     *
     * If no value is set, or setCity is called with a null value, the value will be null.
     *
     * @param value The city used for the current user
     */
    public void setCity(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_CITY, value);
    }

    /** @return Current user's city */
    public String getCity() {
        String city = null;
        Object cityObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_CITY);
        if (cityObj instanceof String) {
            city = (String)cityObj;
        }
        return city;
    }

    /**
     * State.
     *
     * If no value is set, or setState is called with a null value, the value will be null.
     *
     * @param value The state used for the current user
     */
    public void setState(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_STATE, value);
    }

    /** @return Current user's state */
    public String getState() {
        String state = null;
        Object stateObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_STATE);
        if (stateObj instanceof String) {
            state = (String)stateObj;
        }
        return state;
    }

    /**
     * Zipcode/Postal code.
     *
     * If no value is set, or setZip is called with a null value, the value will be null.
     *
     * @param value The zipcode used for the current user
     */
    public void setZip(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_ZIP, value);
    }

    /** @return Current user's zip code */
    public String getZip() {
        String zip = null;
        Object zipObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_ZIP);
        if (zipObj instanceof String) {
            zip = (String)zipObj;
        }
        return zip;
    }

    /**
     * Country.
     *
     * If no value is set, or setCountry is called with a null value, the value will be null.
     *
     * @param value The country used for the current user
     */
    public void setCountry(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_COUNTRY, value);
    }

    /** @return Current user's country */
    public String getCountry() {
        String country = null;
        Object countryObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_COUNTRY);
        if (countryObj instanceof String) {
            country = (String)countryObj;
        }
        return country;
    }

    /**
     * Mobile Phone number.
     *
     * If no value is set, or setMobilePhoneNumber is called with a null value, the value will be null.
     *
     * @param value The phone number used for the current user
     */
    public void setMobilePhoneNumber(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_MOBILE, value);
    }

    /**
     * @return Current user's mobile phone number
     */
    public String getMobilePhoneNumber() {
        String mobile = null;
        Object mobileObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_MOBILE);
        if(mobileObj instanceof String) {
            mobile = (String)mobileObj;
        }
        return mobile;
    }

    /**
     * Gender.
     *
     * If no value is set, or setGender is called with a null value, the value will be null.
     *
     * @param value The gender used for the current user
     */
    public void setGender(String value) {
        getParticleUser().setUserAttribute(ATTRIBUTE_GENDER, value);
    }

    /** @return Current user's gender */
    public String getGender() {
        String gender = null;
        Object genderObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_GENDER);
        if (genderObj instanceof String) {
            gender = (String)genderObj;
        }
        return gender;
    }

    /**
     * Age, stored as the time of the given date.
     *
     * @param date The age date of the current user
     */
    public void setAge(Date date) {
        // Stores epoch milliseconds as a Long, e.g. a Date of 1000 ms is stored as 1000L. A null
        // date throws NullPointerException, so unlike the other setters the value cannot be
        // cleared with null.
        getParticleUser().setUserAttribute(ATTRIBUTE_AGE, date.getTime());
    }

    /** @return Current user's age date */
    public Date getAge() {
        // Accepts a Date, a Long from setAge, or a numeric String, e.g. "1000" becomes a Date of
        // 1000 ms. A String that NumberUtilities cannot turn into a Long, or any other type,
        // yields null.
        Date ageDate = null;
        Object ageObj = getParticleUser().getUserAttributes().get(ATTRIBUTE_AGE);
        if (ageObj instanceof Date) {
            ageDate = (Date)ageObj;
        } else if (ageObj instanceof Long) {
            ageDate = new Date((Long)ageObj);
        } else if (ageObj instanceof String) {
            Long longDate = NumberUtilities.parseNullableLong((String)ageObj);
            if (longDate != null) {
                ageDate = new Date(longDate);
            }
        }
        return ageDate;
    }

    /**
     * @return true if the user is currently logged in, else false
     */
    public boolean isLoggedIn() {
        return getParticleUser().isLoggedIn();
    }

    /**
     * @return true if the user has an Other2 identity, else false
     */
    public boolean isAnonymous() {
        // Only the presence of the Other2 key counts. Its value is not checked.
        return getParticleUser().getUserIdentities().containsKey(MParticle.IdentityType.Other2);
    }

    /** @see MParticleUser#getFirstSeenTime()  */
    public long getFirstSeenTime() {
        return getParticleUser().getFirstSeenTime();
    }

    /** @see MParticleUser#getLastSeenTime()  */
    public long getLastSeenTime() {
        return getParticleUser().getLastSeenTime();
    }

    /**
     * Replaces the stored particle user.
     *
     * @param particleUser The new particle user
     */
    public void updateParticleUser(MParticleUser particleUser) {
        // The attributes of the old user are not carried over. Getters then read only the new
        // user's attributes.
        mParticleUser = particleUser;
    }

    @Override
    public void setConsentState(PSConsentState consentState) {
        // Not used
    }

    @Override
    public PSConsentState getConsentState() {
        // Not used
        return null;
    }
}
