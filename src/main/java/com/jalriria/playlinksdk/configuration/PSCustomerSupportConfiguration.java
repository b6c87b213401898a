package com.jalriria.playlinksdk.configuration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Configuration object for the SupportOptions class.
 * <p>
 * This class defines what domain and app ID to use when connecting to Zendesk. It also defines the language of Zendesk. It specifies whether the conversation should be logged. It also has a Boolean flag that defines whether the end user wants full privacy in metadata. The class also has two maps for user data and custom issue fields. Lastly it has an array of Strings that represent the tags of the user.
 * <p>
 */
public class PSCustomerSupportConfiguration
{
    /**
     * The domain used for customer support's Zendesk feature.
     */
    public String mDomain;

    /**
     * The application Id used for customer support's Zendesk feature.
     */
    public String mAppId;

    /**
     * The Language in which Zendesk communicates with the end user.
     * <p>
     */
    public String mLanguage;

    /**
     * Enables conversation logging with supporters in Zendesk.
     */
    public boolean mEnableLogging;

    /**
     * Enables full privacy experience on customer service.
     */
    public boolean mEnableFullPrivacy;

    /**
     * A map of field names and their values that would be of interest to the support agent.
     * <p>
     * Make sure to wrap the fields in quotes and be as verbose as possible with the values, putting a colon in between the quotes.
     * Example: "Device": "iPhone X"
     * If a key is already present in the Map, the old value for that key is replaced by the specified value.
     */
    public HashMap<String, String> mSupportUserData;

    /**
     * A map of field names and their values that would be of interest to the support agent.
     * <p>
     * Make sure to wrap the fields in quotes and be as verbose as possible with the values, putting a colon in between the quotes.
     * Example: "Level": "31" or "Run": "3"
     * If a key is already present in the Map, the old value for that key is replaced by the specified value.
     */
    public HashMap<String, String> mCustomIssueFields;

    /**
     * An array of tags that would be of interest to the support agent.
     * <p>
     * Make sure to wrap the tags in quotes and be as verbose as possible with the values, putting a comma in between the quotes.
     * Example: “Arkham”, “Nostalgia”, “Redo”
     */
    public ArrayList<String> mSupportTags;

    // <editor-fold desc="Constructor | Public Sub Routine(s) : Constructor(s) [public] ...">
    /**
     * Constructor for the PSCustomerSupportConfiguration class.
     * <p>
     * @param aDomain Domain for Zendesk benefit.
     * @param anAppId ApplicationID for Zendesk benefit.
     * @param aLanguage Language the Zendesk chat will be using
     * @param aEnableLogging marks if the communication should be logged in the CDP. makes the communication opt-in.
     * @param anEnableFullPrivacy boolean to specify if end user wants to be full private in metadata
     * @param aSupportTags array of strings to be listed as tags of the user
     * @param aSupportUserData map for the customer support user data section
     * @param aCustomIssueFields map used to represent custom issue data
     */
    public PSCustomerSupportConfiguration(String aDomain, String anAppId, String aLanguage, boolean aEnableLogging, boolean anEnableFullPrivacy, ArrayList<String> aSupportTags, HashMap<String, String> aSupportUserData, HashMap<String, String> aCustomIssueFields)
    {
        // Store the given values
        this.mDomain = aDomain;
        // No value is checked, so null or empty strings are stored as given.
        this.mAppId = anAppId;
        this.mLanguage = aLanguage;
        this.mEnableLogging = aEnableLogging;
        this.mEnableFullPrivacy = anEnableFullPrivacy;
        // The list and maps are kept as the same references the caller passed, not copies. Later
        // changes made by the caller show through the getters.
        this.mSupportTags = aSupportTags;
        this.mSupportUserData = aSupportUserData;
        this.mCustomIssueFields = aCustomIssueFields;
    }

    /**
     * Constructor for the PSCustomerSupportConfiguration class.
     * <p>
     * @param aDomain Domain for Zendesk benefit.
     * @param anAppId ApplicationID for Zendesk benefit.
     * @param aLanguage Language the Zendesk chat will be using
     * @param aEnableLogging marks if the communication should be logged in the CDP. makes the communication opt-in.
     * @param anEnableFullPrivacy boolean to specify if end user wants to be full private in metadata
     */
    public PSCustomerSupportConfiguration(String aDomain, String anAppId, String aLanguage, boolean aEnableLogging, boolean anEnableFullPrivacy)
    {
        // The short form passes null for tags, user data and issue fields. The matching getters
        // then return null rather than empty collections, so callers must check for null before
        // iterating.
        this(aDomain, anAppId, aLanguage, aEnableLogging, anEnableFullPrivacy, null, null, null);
    }
    // </editor-fold>



    // <editor-fold desc="Getter | Public Function(s) : Getter(s) [public] ...">
    /**
     * Getter for mAppId
     *
     * @return A String containing the App ID.
     */
    public String getAppId() {
        return this.mAppId;
    }
    /**
     * Getter for mCustomIssueFields
     *
     * @return A Map<String, String> of custom specific field names and tuples.
     */
    public HashMap<String, String> getCustomIssueFields() {
        // Returns the stored map itself, or null when the short constructor was used.
        return this.mCustomIssueFields;
    }
    /**
     * Getter for mDomain
     *
     * @return A String containing the domain.
     */
    public String getDomain() {
        return this.mDomain;
    }
    /**
     * Getter for mEnableFullPrivacy
     *
     * @return Boolean to represent whether the user wants full privacy or not.
     */
    public boolean getEnableFullPrivacy() {
        return this.mEnableFullPrivacy;
    }
    /**
     * Getter for mEnableLogging
     *
     * @return Boolean to represent whether the user wants to enable logging
     */
    public boolean getEnableLogging() {
        return this.mEnableLogging;
    }
    /**
     * Getter for mLanguage
     *
     * @return A String containing the language.
     */
    public String getLanguage() {
        return this.mLanguage;
    }
    /**
     * Getter for mSupportTags
     *
     * @return An array of strings containing each tag for the user.
     */
    public ArrayList<String> getSupportTags() {
        // Returns the stored list itself, or null when the short constructor was used.
        return this.mSupportTags;
    }
    /**
     * Getter for mSupportUserData
     *
     * @return A Map<String, String> of user data to be logged by partner support.
     */
    public HashMap<String, String> getSupportUserData() {
        // Returns the stored map itself, or null when the short constructor was used.
        return this.mSupportUserData;
    }
    // </editor-fold>
}
