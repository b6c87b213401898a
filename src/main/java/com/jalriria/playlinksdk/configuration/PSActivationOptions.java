package com.jalriria.playlinksdk.configuration;

import android.util.Log;

import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

/**
 * Holds the activation options for activating Playlink.
 * <p>
 */
public final class PSActivationOptions implements Serializable {
    /**
     * A constant key name for the mParticle key string field in the map {@link #getServicesCredentials()}.
     */
    public static final String MParticleKey = "PS_PlayLink_MParticleKey";

    /**
     * A constant key name for the mParticle secret string field in the map {@link #getServicesCredentials()}.
     */
    public static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

    /**
     * A constant key name for the App key string field in the credentials map given to {@link #addRequestedService(PSSupportedServices, HashMap)}.
     */
    private final static String APP_KEY = "APP_KEY";

    /**
     * A constant key name for the App secret string field in the credentials map given to {@link #addRequestedService(PSSupportedServices, HashMap)}.
     */
    private final static String APP_SECRET = "APP_SECRET";

    /**
     * A tag representing this class name.
     */
    private static final String TAG = PSActivationOptions.class.getSimpleName();

    /**
     * Default value when creating a new {@code PSActivationOptions} object.
     */
    public static final PSEnvironment DEFAULT_ENVIRONMENT = PSEnvironment.AutoDetect;

    /**
     * Default value when creating a new {@code PSActivationOptions} object.
     */
    public static final PSLogLevel DEFAULT_LOG_LEVEL = PSLogLevel.Info;

    /**
     * Default value when creating a new {@code PSActivationOptions} object.
     */
    public static final PSAutoLoginOptions DEFAULT_AUTO_LOGIN_OPTIONS = PSAutoLoginOptions.LastKnown;

    /**
     * Default operating system when creating a new {@code PSActivationOptions} object.
     */
    public static final PSOperatingSystem DEFAULT_OPERATING_SYSTEM = PSOperatingSystem.AutoDetect;

    /**
     * Environment PlayLink runs in.
     * <p>
     */
    public PSEnvironment mEnvironment;

    /**
     * Log level to be used by PlayLink.
     * <p>
     * Values are to indicate what level of information to get out of the logs.
     * <p>
     */
    public PSLogLevel mLogLevel;

    /**
     * Automatic login type used by PlayLink.
     * <p>
     * Values are used by PlayLink to know if and how to log the user automatically towards PlayLink ecosystem.
     * <p>
     */
    public PSAutoLoginOptions mAutoLoginType;

    /**
     * Operating system used by PlayLink.
     * <p>
     * This property allow overriding default OS detection.
     * <p>
     */
    public PSOperatingSystem mOverrideOperatingSystem;

    /**
     * List of requested services during activation and their credentials.
     * <p>
     * This {@code Map} contains a list of services and their required initialization parameters.
     * <p>
     * During activation, services that are not included in this list will be set
     * to the off status, meaning that they are unavailable to the partner application.
     * <p>
     * Use {@link #addRequestedService(PSSupportedServices, HashMap)} to add a service to this list.
     * <p>
     */
    public final HashMap<PSSupportedServices, HashMap<String, String>> mServicesCredentials;

    /**
     * List of requested features for this build.
     * <p>
     * This {@code HashMap} contains a list of feature flags as keys and a boolean
     * value to indicate whether they have been is consumed or pruned.
     * <p>
     */
    public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

    /**
     * Private constructor for {@code PSActivationOptions}
     */
    private PSActivationOptions(String anInitialAppKey,
                                String anInitialAppSecret,
                                PSEnvironment anEnvironment,
                                PSLogLevel anInitialLogLevel,
                                PSAutoLoginOptions anInitialAutoLoginOptions,
                                PSOperatingSystem anInitialOperatingSystem)
    {
        //store the given values
        this.mEnvironment = anEnvironment;
        // Enum values are stored as given, with no null check.
        this.mLogLevel = anInitialLogLevel;
        this.mAutoLoginType = anInitialAutoLoginOptions;
        this.mOverrideOperatingSystem = anInitialOperatingSystem;

        //create new object lists
        this.mServicesCredentials = new HashMap<>();
        // Both maps are created before any early return, so every instance has non-null maps.
        // Marketing is always present as false after construction, so removeFeatureFlag(Marketing)
        // returns true on a new object.
        this.mActiveFeatures = new HashMap<>();

        // Add features
        this.mActiveFeatures.put(PSFeatureFlags.Marketing, false);
        // The null checks must run before isEmpty below, or a null key would throw. A null key or
        // secret is logged and ends construction early, so the object is still returned but
        // requests no service.
        if (!isObjectNotNull(anInitialAppKey) || !isObjectNotNull(anInitialAppSecret)) { return; }
        // An empty key or secret is logged but not thrown, and again no CDP entry is added. For
        // example, ("", "s") leaves getServicesCredentials() empty.
        if (anInitialAppKey.isEmpty() || anInitialAppSecret.isEmpty())
        {
            Log.e(TAG, "Empty attribute: Please provide a valid combination of SDK Key & SDK Secret, Zero length parameters are invalid");
        }
        else
        {
            // Add credentials if no error
            HashMap<String,String> map = new HashMap<>();
            // These are stored under APP_KEY and APP_SECRET because addRequestedService reads
            // those names and moves the values to the mParticle keys.
            map.put(APP_KEY, anInitialAppKey);
            map.put(APP_SECRET, anInitialAppSecret);
            // Going through addRequestedService gives the constructor's credentials the same shape
            // as credentials that callers add later.
            addRequestedService(PSSupportedServices.CDP, map);
        }
    }

    /**
     * Logging here leaves a trace when the constructor returns early. Any non-null value passes,
     * including an empty string.
     */
    private static boolean isObjectNotNull(final Object value) {
        if (null != value) {
            return true;
        }
        Log.e(TAG, TAG + " error, object value should not be null");
        return false;
    }

    /**
     * Creates a new instance of {@code PSActivationOptions} using the given {@code appKey} and {@code appSecret} and the following default values:
     * <ul>
     *     <li><b><i>Environment</i></b> = {@link #DEFAULT_ENVIRONMENT}</li>
     *     <li><b><i>Logging Level</i></b> = {@link #DEFAULT_LOG_LEVEL}</li>
     *     <li><b><i>Auto Login Options</i></b> = {@link #DEFAULT_AUTO_LOGIN_OPTIONS}</li>
     * </ul>
     *
     * @param anAppKey
     * @param anAppSecret
     *
     * @return Newly created instance of {@code PSActivationOptions}
     */
    public static PSActivationOptions optionsWithAppKeyAndSecret(String anAppKey,
                                                                 String anAppSecret)
    {
        // Fills in DEFAULT_ENVIRONMENT, DEFAULT_LOG_LEVEL and DEFAULT_AUTO_LOGIN_OPTIONS. The
        // operating system default is applied in the five-argument factory.
        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(anAppKey,
                                                                                anAppSecret,
                                                                                PSActivationOptions.DEFAULT_ENVIRONMENT,
                                                                                PSActivationOptions.DEFAULT_LOG_LEVEL,
                                                                                PSActivationOptions.DEFAULT_AUTO_LOGIN_OPTIONS);
    }

    /**
     * Creates a new instance of {@code PSActivationOptions} using the given {@code appKey} and {@code appSecret}.
     * <p>
     * @param anAppKey the App Key used to identify the application.
     * @param anAppSecret the App Secret used to identify the application.
     * @param anEnvironment the environment PlayLink will run in.
     * @param aLogLevel the log level that PlayLink uses.
     * @param anAutoLoginOptions the automatic login option PlayLink uses.
     *
     * @return Newly created instance of {@code PSActivationOptions}
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndAllOtherOptions(String anAppKey,
                                                                                   String anAppSecret,
                                                                                   PSEnvironment anEnvironment,
                                                                                   PSLogLevel aLogLevel,
                                                                                   PSAutoLoginOptions anAutoLoginOptions)
    {
        // The operating system is not a parameter of any factory. Every instance starts with
        // DEFAULT_OPERATING_SYSTEM until setOperatingSystem is called.
        return new PSActivationOptions(anAppKey,
                                       anAppSecret,
                                       anEnvironment,
                                       aLogLevel,
                                       anAutoLoginOptions,
                                       PSActivationOptions.DEFAULT_OPERATING_SYSTEM);
    }

    /**
     * Creates a new instance of {@code PSActivationOptions} using the given {@code appKey}, {@code appSecret} and {@code anAutoLoginOptions}
     * as follows:
     * <ul>
     *     <li><b><i>Environment</i></b> = {@link #DEFAULT_ENVIRONMENT}</li>
     *     <li><b><i>Logging Level</i></b> = {@link #DEFAULT_LOG_LEVEL}</li>
     * </ul>
     *
     * @param anAppKey
     * @param anAppSecret
     * @param anAutoLoginOptions
     *
     * @return Newly created instance of {@code PSActivationOptions}
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndAutoLoginOptions(String anAppKey,
                                                                                    String anAppSecret,
                                                                                    PSAutoLoginOptions anAutoLoginOptions)
    {
        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(anAppKey,
                                                                                anAppSecret,
                                                                                PSActivationOptions.DEFAULT_ENVIRONMENT,
                                                                                PSActivationOptions.DEFAULT_LOG_LEVEL,
                                                                                anAutoLoginOptions);
    }

    /**
     * Creates a new instance of {@code PSActivationOptions} using the given {@code appKey}, {@code appSecret} and {@code anEnvironment}
     * as follows:
     * <ul>
     *     <li><b><i>Logging Level</i></b> = {@link #DEFAULT_LOG_LEVEL}</li>
     *     <li><b><i>Auto Login Options</i></b> = {@link #DEFAULT_AUTO_LOGIN_OPTIONS}</li>
     * </ul>
     *
     * @param anAppKey
     * @param anAppSecret
     * @param anEnvironment
     *
     * @return Newly created instance of {@code PSActivationOptions}
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndEnvironment(String anAppKey,
                                                                               String anAppSecret,
                                                                               PSEnvironment anEnvironment)
    {
        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(anAppKey,
                                                                                anAppSecret,
                                                                                anEnvironment,
                                                                                PSActivationOptions.DEFAULT_LOG_LEVEL,
                                                                                PSActivationOptions.DEFAULT_AUTO_LOGIN_OPTIONS);
    }

    /**
     * Creates a new instance of {@code PSActivationOptions} using the given {@code appKey}, {@code appSecret} and {@code aLogLevel}
     * as follows:
     * <ul>
     *     <li><b><i>Environment</i></b> = {@link #DEFAULT_ENVIRONMENT}</li>
     *     <li><b><i>Auto Login Options</i></b> = {@link #DEFAULT_AUTO_LOGIN_OPTIONS}</li>
     * </ul>
     *
     * @param anAppKey
     * @param anAppSecret
     * @param aLogLevel
     *
     * @return Newly created instance of {@code PSActivationOptions}
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndLogLevel(String anAppKey,
                                                                            String anAppSecret,
                                                                            PSLogLevel aLogLevel)
    {
        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(anAppKey,
                                                                                anAppSecret,
                                                                                PSActivationOptions.DEFAULT_ENVIRONMENT,
                                                                                aLogLevel,
                                                                                PSActivationOptions.DEFAULT_AUTO_LOGIN_OPTIONS);
    }

    /**
     * Adds a requested features to the feature list.
     * <p>
     * The map {@code mActiveFeatures } object will hold a collection of desired features,
     * each feature will hold the initial value of 'false' and PlayLink will keep this flag
     * false if not activated and switch to true if activated.
     *
     * @param aRequestedFeature A tag representing the feature to include in the activation system
     * @param aPrunedFlag A boolean flag marking if the feature has been pruned or consumed (true / false)
     */
    public void addFeatureFlag(PSFeatureFlags aRequestedFeature, Boolean aPrunedFlag) {
        // The value is stored as given and replaces any earlier value for the same flag. A null
        // value is stored too, and checkFeatureFlag then throws NullPointerException when it
        // unboxes it.
        this.mActiveFeatures.put(aRequestedFeature, aPrunedFlag);
    }

    /**
     * Add a requested service to the list.
     *
     * This <pre>HashMap</pre> holds the credentials needed for a feature.
     * The credentials required for each service is described in <pre>PSSupportedServices</pre>.
     *
     * Adding a credentials will automatically cause this service to be activated.
     * Note that only services listed in this <pre>HashMap</pre> will be activated,
     * other supported services will stay in the off by default state.
     *
     * @param aRequestedService tag representing the service wished for in the activation system
     * @param aCredentials tag value subfield holding any required initialization parameters needed for the service to activate (depends on the tag)
     */
    public void addRequestedService(PSSupportedServices aRequestedService, HashMap<String,String> aCredentials)
    {
        // Only the CDP service is handled here, and its map must hold APP_KEY and APP_SECRET.
        // Passing CDP with a null map throws NullPointerException.
        if (aRequestedService == PSSupportedServices.CDP)
        {
            // remove, not get, so the two entries are taken out of the caller's map during this
            // call. A missing entry yields null, and that null is stored as the value.
            final String anAppKey = aCredentials.remove(APP_KEY);
            final String anAppSecret = aCredentials.remove(APP_SECRET);
            HashMap<String, String> someCDPCredentials = new HashMap<>();
            // The values are moved to the mParticle key names that are read through
            // getServicesCredentials(). For example, {APP_KEY="k", APP_SECRET="s"} becomes
            // {PS_PlayLink_MParticleKey="k", PS_PlayLink_MParticleSecret="s"}. Other entries in
            // the given map are not copied.
            someCDPCredentials.put(MParticleKey, anAppKey);
            someCDPCredentials.put(MParticleSecret, anAppSecret);
            // put replaces any earlier CDP entry, so the last call wins, including over the one
            // made by the constructor.
            this.getServicesCredentials().put(PSSupportedServices.CDP, someCDPCredentials);
        }

        //todo: Add other services
    }

    /**
     * Searches for a feature flag and returns its status
     *
     * @param aRequestedFeature A tag representing the feature to include in the activation system
     * @return Returns the current feature flag status marking if the feature has been consumed (true) or pruned (false) or not included in activation
     */
    public boolean checkFeatureFlag(PSFeatureFlags aRequestedFeature) {
        boolean aReturnValue = false;
        // An absent flag reads as false, the same as a flag stored as false, so callers cannot
        // tell the two apart from this result.
        if(this.mActiveFeatures.containsKey(aRequestedFeature)) {
            aReturnValue = this.mActiveFeatures.get(aRequestedFeature);
        }
        return aReturnValue;
    }

    /**
     * Checks for equality against another object
     *
     * @param anotherObject A candidate object to compare to
     * @return true if both objects hold the same values, false otherwise
     */
    @Override
    public boolean equals(Object anotherObject) {

        // Null check
        boolean aReturnValue = false;
        if(anotherObject == null) return aReturnValue;

        // Pointer check
        if(this == anotherObject) {
            aReturnValue = true;
            return aReturnValue;
        }

        // Type check
        Class anotherObjectClass = anotherObject.getClass();
        // This is an exact class match rather than instanceof, and the class is final. All six
        // fields are then compared by value, with maps compared entry by entry.
        if(PSActivationOptions.class != anotherObjectClass) return aReturnValue;

        // Cast to concrete instance
        PSActivationOptions anActivationOption = (PSActivationOptions) anotherObject;

        // Compare
        return  this.getServicesCredentials().equals(anActivationOption.getServicesCredentials()) &&
                this.getOperatingSystem().equals(anActivationOption.getOperatingSystem()) &&
                this.getLogLevel().equals(anActivationOption.getLogLevel()) &&
                this.getAutoLoginType().equals(anActivationOption.getAutoLoginType()) &&
                this.getActiveFeatures().equals(anActivationOption.getActiveFeatures()) &&
                this.getEnvironment().equals(anActivationOption.getEnvironment());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getServicesCredentials(), getOperatingSystem(), getLogLevel(), getAutoLoginType(), getActiveFeatures(), getEnvironment());
    }

    /**
     * Returns the map of active features as-is
     *
     * @return A <pre>HashMap</pre> of active features
     */
    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        // This is the live map, not a copy. Changes made through it alter this object and its
        // equals result.
        return mActiveFeatures;
    }

    /**
     * Returns the automatic login try value set for this object
     *
     * @return A <pre>PSAutoLoginOptions</pre> enum
     */
    public PSAutoLoginOptions getAutoLoginType() {
        return mAutoLoginType;
    }

    /**
     * Returns the activation's environment to use
     *
     * @return A <pre>PSEnvironment</pre> enum
     */
    public PSEnvironment getEnvironment() {
        return mEnvironment;
    }

    /**
     * returns the current log level used by the activation system
     *
     * @return A <pre>PSLogLevel</pre> enum
     */
    public PSLogLevel getLogLevel() {
        return mLogLevel;
    }

    /**
     * Returns the current operating system set for this object
     *
     * @return A <pre>PSOperatingSystem</pre> enum
     */
    public PSOperatingSystem getOperatingSystem() {
        return mOverrideOperatingSystem;
    }

    /**
     * Gets the map of services marked for activation
     *
     * @return A map of service to be activated and their required credential (empty map if none)
     */
    public HashMap<PSSupportedServices, HashMap<String, String>> getServicesCredentials() {
        // This is the live map, and it is never null because it is final and created in the
        // constructor.
        return mServicesCredentials;
    }

    /**
     * Removes a feature from the map. This will attempt to explicitly set the flag to false
     * <p>
     * If the flag is not already in the map, the value returned will be false. No initialization will occur
     *
     * @param aRequestedFeature A tag representing the feature to prune from the activation system
     * @return Success code (True -> Succeeded, False -> Failed)
     */
    public boolean removeFeatureFlag(PSFeatureFlags aRequestedFeature) {
        boolean aReturnValue = false;
        if(this.mActiveFeatures.containsKey(aRequestedFeature)) {
            // The key is kept and set to false rather than removed. A flag that is absent is not
            // added, and the call returns false.
            this.mActiveFeatures.put(aRequestedFeature, false);
            aReturnValue = true;
        }
        return aReturnValue;
    }

    /**
     * Sets the new type of automatic login attempt to perform with a user.
     *
     * @param anAutoLoginOptions An auto login option from the tag's stack
     */
    public void setAutoLoginType(PSAutoLoginOptions anAutoLoginOptions) {
        mAutoLoginType = anAutoLoginOptions;
    }

    /**
     * Sets the new environment to start the activation
     *
     * @param anEnvironment The mode to activate the activation system
     */
    public void setEnvironment(PSEnvironment anEnvironment) {
        mEnvironment = anEnvironment;
    }

    /**
     * Sets the log level for the activation system
     *
     * @param aLogLevel The log level in use for the activation
     */
    public void setLogLevel(PSLogLevel aLogLevel) {
        this.mLogLevel = aLogLevel;
    }

    /**
     * Overrides the default operating system reading by preempting based on what the user wishes to emulate
     *
     * @param anOperatingSystem The selected OS in our enum class
     */
    public void setOperatingSystem(PSOperatingSystem anOperatingSystem) {
        this.mOverrideOperatingSystem = anOperatingSystem;
    }
}
