package com.jalriria.playlinksdk.configuration;

import android.util.Log;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Credential structure holding the user's identification for PlayLink
 * <p>
 */
public final class PSUserIdentityCredentials
{
    /**
     * Static Tag to use in logging field checking errors.
     */
    private static final String TAG = "PSUserIdentityCredentials";
    /**
     * The {@code Map} of all {@link PSUserIdentityType}s and their values.
     * <p>
     */
    public final HashMap<PSUserIdentityType, String> mUserIdentities;

    /**
     * The user creation date
     */
    public Date mUserCreationDate;

    /**
     * Private constructor for {@code PSUserIdentityCredentials}.
     * <p>
     */
    private PSUserIdentityCredentials()
    {
        //create new objects
        this.mUserIdentities = new HashMap<>();
    }

    /**
     * Creates a new instance of {@code PSUserIdentityCredentials}.
     * <p>
     * @return Newly created instance of {@code PSUserIdentityCredentials}
     */
    public static PSUserIdentityCredentials newIdentity()
    {
        // The creation date stays null with this factory. Use newIdentity(Date) when a date is
        // required.
        return new PSUserIdentityCredentials();
    }

    /**
     * Adds a user identity to this field to the map of user identities.
     *
     * @param anUserIdentityType The type of user identity to add to this field.
     * @param anUserIdentifier The identifier of the user for the specified type.
     */
    public void addUserIdentityOfType(final PSUserIdentityType anUserIdentityType, String anUserIdentifier)
    {
        // A null type or identifier is ignored without logging, and any existing entry stays as it
        // was.
        if ((anUserIdentityType == null) || (anUserIdentifier == null)) {
            return;
        }
        if (anUserIdentityType == PSUserIdentityType.Email) {
            // Only Email values are format-checked. An invalid address is logged and dropped, and
            // the previous email, if any, is kept.
            if (StringUtilities.isValidEmail(anUserIdentifier)) {
                this.mUserIdentities.put(anUserIdentityType, anUserIdentifier);
            } else {
                Log.e(TAG, TAG + " error, Email address has an invalid format!");
            }
        } else {
            // Other types are stored without checks, including empty strings. put replaces an
            // earlier value of the same type.
            this.mUserIdentities.put(anUserIdentityType, anUserIdentifier);
        }
    }

    /**
     * Gets the e-mail address of the user.
     * <p>
     * @return The e-mail address of the user.
     */
    public String getEmailAddress()
    {
        return this.getUserIdentities().get(PSUserIdentityType.Email);
    }

    /**
     * Gets the user creation date.
     * <p>
     * @return The user creation date.
     */
    public Date getUserCreationDate()
    {
        return this.mUserCreationDate;
    }

    /**
     * Returns all of the user identities in the map of user identities.
     * <p>
     * @return All of the user identities in the map of user identities.
     */
    public Map<PSUserIdentityType, String> getUserIdentities()
    {
        // This is a read-only view over the live map. Callers cannot modify it, but it reflects
        // later adds and removals.
        return Collections.unmodifiableMap(this.mUserIdentities);
    }

    /**
     * Removes a user identity to this field to the map of user identities.
     * <p>
     * @param anUserIdentityType The type of user identity to remove from this field.
     * @return The user identity value that was removed or null if the type is null, or the type doesn't exist.
     */
    public String removeUserIdentityOfType(final PSUserIdentityType anUserIdentityType)
    {
        if (anUserIdentityType != null) {
            return this.mUserIdentities.remove(anUserIdentityType);
        } else {
            return null;
        }
    }

    /**
     * Sets the new email address of the user.
     * <p>
     * @param anEmailAddress the new email address to set, or null to remove it.
     */
    public void setEmailAddress(String anEmailAddress)
    {
        if (anEmailAddress != null)
        {
            if (StringUtilities.isValidEmail(anEmailAddress))
            {
                // addUserIdentityOfType repeats the format check, so an address that reaches this
                // call is always stored.
                this.addUserIdentityOfType(PSUserIdentityType.Email, anEmailAddress);
            }
            else
            {
                Log.e(TAG, TAG + " error, Email address has an invalid format!");
            }
        }
        else
        {
            // Null clears the email. An invalid non-null address leaves the old one in place.
            this.removeUserIdentityOfType(PSUserIdentityType.Email);
        }
    }

    /**
     * Sets new creation date.
     * <p>
     * @param anUserCreationDate the new creation date to set.
     */
    public void setUserCreationDate(final Date anUserCreationDate) {
        this.mUserCreationDate = anUserCreationDate;
    }

    /**
     * Creates a new instance of {@code PSUserIdentityCredentials}.
     * <p>
     * @param anUserCreationDate the given user creation date.
     * @throws PSInvalidArgumentsException if user creation date given is null
     * @return Newly created instance of {@code PSUserIdentityCredentials}
     */
    public static PSUserIdentityCredentials newIdentity(final Date anUserCreationDate) {
        // A null date is rejected here with an exception, while setUserCreationDate accepts null.
        if (anUserCreationDate == null) {
            throw new PSInvalidArgumentsException("User creation date can't be null!");
        }
        final PSUserIdentityCredentials aUserCredential = new PSUserIdentityCredentials();
        aUserCredential.setUserCreationDate(anUserCreationDate);
        return aUserCredential;
    }
}
