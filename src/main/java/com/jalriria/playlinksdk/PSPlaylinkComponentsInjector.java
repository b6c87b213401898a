/*
 * Builds the SDK's object graph by hand and gives it to a PSPlaylinkManager through setters.
 * Key-value stores feed one persistence service. Event bus, device information, cookie jar and
 * network come next, then the user and BI services, the content delivery module, and finally the
 * domain-logic objects, each created after every object its constructor takes. Each dependent gets
 * the same single instance of each service, so any state a service holds is shared across them.
 * Once every setter has run, optional feature classes are looked up by name and, when present,
 * built reflectively and registered on the manager.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformationImpl;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttributionImpl;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthenticationImpl;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerceImpl;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGamingImpl;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentityImpl;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitorImpl;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIPImpl;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotificationsImpl;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagementImpl;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewardsImpl;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsentImpl;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatformImpl;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBiImpl;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Has only static methods and no fields, so nothing is kept between calls; each call to
 * injectComponents builds a fresh, separate set of components.
 */
public class PSPlaylinkComponentsInjector {
    public static void injectComponents(PSPlaylinkManager playlinkManager, Context context){
        // Long-lived services receive the application context, so they do not hold a short-lived
        // caller context such as an activity. The lifecycle monitor, package management, user
        // consent and the reflective features get the original context instead.
        Context applicationContext = context.getApplicationContext();

        // Only the persistence service receives the three key-value stores, so every other
        // component reaches stored values through that one service.
        PSKeyValueStoreInMemory keyValueStoreInMemory = new PSKeyValueStoreInMemory();

        PSKeyValueStoreOnDisk keyValueStoreOnDisk = new PSKeyValueStoreOnDisk(applicationContext);

        PSKeyValueStoreSecure keyValueStoreSecure = new PSKeyValueStoreSecure(applicationContext);


        PSServicePersistenceImpl servicePersistence = new PSServicePersistenceImpl(applicationContext
                , keyValueStoreInMemory
                , keyValueStoreOnDisk
                , keyValueStoreSecure);


        // The event bus takes persistence, so persistence must exist first. The bus then goes to
        // the user, BI and content delivery services and to ten of the fifteen domain-logic
        // objects.
        PSServiceEventBusImpl serviceEventBus = new PSServiceEventBusImpl(applicationContext, servicePersistence);

        PSServiceDeviceInformationImpl serviceDeviceInformation = new PSServiceDeviceInformationImpl(applicationContext);

        // The cookie jar sits on persistence and is handed to the network service, so it must be
        // built before the network service.
        PSNetworkCookieJar serviceCookieJar = new PSNetworkCookieJar(servicePersistence);

        PSNetworkServiceImpl serviceNetwork = new PSNetworkServiceImpl(applicationContext, serviceCookieJar);

        // The user service takes network and event bus. Advertisement, gaming, e-commerce and
        // authentication depend on it.
        PSServiceUserImpl serviceUser = new PSServiceUserImpl(serviceNetwork, serviceEventBus);

        // BI takes network, device information, event bus and persistence. Seven domain-logic
        // objects depend on it: advertisement, rewards, gaming, e-commerce, authentication, coupon
        // and user consent.
        PSServiceBiImpl serviceBi = new PSServiceBiImpl(serviceNetwork, serviceDeviceInformation, serviceEventBus, servicePersistence);

        // The content delivery module must exist before customer, authentication, notifications
        // and attribution, which all take it in their constructors.
        PSModuleContentDeliveryPlatformImpl moduleContentDeliveryPlatform = new PSModuleContentDeliveryPlatformImpl(applicationContext
                , serviceEventBus
                , serviceDeviceInformation
                , serviceNetwork);

        // Customer is built before authentication and user consent, because both take it as a
        // constructor argument.
        PSDomainLogicCustomerImpl domainLogicCustomer = new PSDomainLogicCustomerImpl(moduleContentDeliveryPlatform, serviceEventBus, servicePersistence, serviceDeviceInformation);

        PSDomainLogicMyVIPImpl domainLogicMyVIP = new PSDomainLogicMyVIPImpl(serviceEventBus);

        PSDomainLogicAdvertisementImpl domainLogicAdvertisement = new PSDomainLogicAdvertisementImpl(serviceEventBus, serviceUser, serviceBi);

        PSDomainLogicRewardsImpl domainLogicRewards = new PSDomainLogicRewardsImpl(serviceEventBus, serviceBi);

        PSDomainLogicGamingImpl domainLogicGaming = new PSDomainLogicGamingImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);

        PSDomainLogicECommerceImpl domainLogicECommerce = new PSDomainLogicECommerceImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);

        // Authentication takes eight dependencies, the most of any component here, including the
        // customer domain logic, so it has to come after customer.
        PSDomainLogicAuthenticationImpl domainLogicAuthentication = new PSDomainLogicAuthenticationImpl(serviceEventBus
                , moduleContentDeliveryPlatform
                , domainLogicCustomer
                , servicePersistence
                , serviceNetwork
                , serviceUser
                , serviceDeviceInformation
                , serviceBi);

        PSDomainLogicNotificationsImpl domainLogicNotifications = new PSDomainLogicNotificationsImpl(moduleContentDeliveryPlatform, serviceEventBus);


        PSDomainLogicAppInformationImpl domainLogicAppInformation = new PSDomainLogicAppInformationImpl(servicePersistence, serviceEventBus);

        PSDomainLogicIdentityImpl domainLogicIdentity = new PSDomainLogicIdentityImpl(serviceNetwork, servicePersistence);

        PSDomainLogicCouponImpl domainLogicCoupon = new PSDomainLogicCouponImpl(serviceNetwork, servicePersistence, serviceEventBus, serviceBi);

        PSDomainLogicAttributionImpl domainLogicAttribution = new PSDomainLogicAttributionImpl(moduleContentDeliveryPlatform);

        // The lifecycle monitor receives the manager itself while the manager is still only partly
        // filled, because the setters below have not run yet.
        PSDomainLogicLifecycleMonitorImpl domainLogicLifecycleMonitor = new PSDomainLogicLifecycleMonitorImpl(context, playlinkManager);

        // Package management takes the original context and the network service directly, not
        // persistence.
        PSDomainLogicPackageManagementImpl domainLogicPackageManagement = new PSDomainLogicPackageManagementImpl(context, serviceNetwork);

        PSDomainLogicUserConsentImpl domainLogicUserConsent = new PSDomainLogicUserConsentImpl(context, domainLogicCustomer, serviceBi);

        // Every setter runs before linkFeaturesIfPossible, so a feature built with this manager
        // can already find these components on it.
        playlinkManager.setServiceEventBus(serviceEventBus);
        playlinkManager.setServiceDeviceInformation(serviceDeviceInformation);
        playlinkManager.setServicePersistence(servicePersistence);
        playlinkManager.setServiceCookieJar(serviceCookieJar);
        playlinkManager.setServiceNetwork(serviceNetwork);
        playlinkManager.setServiceBi(serviceBi);
        playlinkManager.setServiceUser(serviceUser);
        playlinkManager.setModuleContentDeliveryPlatform(moduleContentDeliveryPlatform);
        playlinkManager.setDomainLogicCustomer(domainLogicCustomer);
        playlinkManager.setDomainLogicAuthentication(domainLogicAuthentication);
        playlinkManager.setDomainLogicGaming(domainLogicGaming);
        playlinkManager.setDomainLogicAdvertisement(domainLogicAdvertisement);
        playlinkManager.setDomainLogicMyVIP(domainLogicMyVIP);
        playlinkManager.setDomainLogicRewards(domainLogicRewards);
        playlinkManager.setDomainLogicECommerce(domainLogicECommerce);
        playlinkManager.setDomainLogicNotifications(domainLogicNotifications);
        playlinkManager.setDomainLogicAppInformation(domainLogicAppInformation);
        playlinkManager.setDomainLogicAttribution(domainLogicAttribution);
        playlinkManager.setDomainLogicIdentity(domainLogicIdentity);
        playlinkManager.setDomainLogicCoupon(domainLogicCoupon);
        playlinkManager.setDomainLogicLifecycleMonitor(domainLogicLifecycleMonitor);
        playlinkManager.setDomainLogicPackageManagement(domainLogicPackageManagement);
        playlinkManager.setDomainLogicUserConsent(domainLogicUserConsent);

        linkFeaturesIfPossible(playlinkManager,context);

    }

    /**
     * Tries five optional features in a fixed order, using the same steps for each. It checks that
     * the class is available, finds a public constructor taking Context and PSPlaylinkManager,
     * creates an instance, casts it to PSFeature and stores it in mLinkedFeatures under its
     * PSFeatureType. A class that is not available is skipped without logging. The remaining
     * features are still tried after any listed exception.
     */
    private static void linkFeaturesIfPossible(PSPlaylinkManager playlinkManager, Context context) {
        Class<?> cls;
        String customerSupportFeatureClassName = "com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport";
        // Checking first means an absent feature takes the quiet path. The catch below still lists
        // ClassNotFoundException because Class.forName declares it.
        if(ReflectionUtilities.isClassAvailable(customerSupportFeatureClassName)){
            try {
                cls = Class.forName(customerSupportFeatureClassName);
                // getConstructor finds only a public constructor with exactly these parameter
                // types in this order. Any other signature throws NoSuchMethodException, and the
                // feature is not registered.
                Constructor featureConstructor  = cls.getConstructor(Context.class, PSPlaylinkManager.class);
                // put runs only after newInstance returns, so a constructor that throws leaves no
                // entry for this type. newInstance wraps that throw in InvocationTargetException.
                playlinkManager.mLinkedFeatures.put(PSFeatureType.CustomerSupport,
                                                    (PSFeature) featureConstructor.newInstance(context, playlinkManager));

                Log.d("TAG", "injectComponents: ");

            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // These failures are printed, not rethrown, so a feature failing in one of these
                // ways does not stop the later features or injectComponents.
                e.printStackTrace();
            }
        }

        // Same steps as the block above; the instance is registered under PSFeatureType.Payments.
        String paymentsFeatureClassName = "com.jalriria.playlinksdk.features.payments.PSFeaturePayments";
        if(ReflectionUtilities.isClassAvailable(paymentsFeatureClassName)){
            try {
                cls = Class.forName(paymentsFeatureClassName);
                Constructor featureConstructor  = cls.getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.Payments,
                                                    (PSFeature) featureConstructor.newInstance(context, playlinkManager));

                Log.d("TAG", "injectComponents: ");

            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Same steps again; the instance is registered under PSFeatureType.CrossPromo.
        String crossPromoFeatureClassName = "com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule";
        if(ReflectionUtilities.isClassAvailable(crossPromoFeatureClassName)){
            try {
                cls = Class.forName(crossPromoFeatureClassName);
                Constructor featureConstructor  = cls.getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.CrossPromo,
                                                    (PSFeature) featureConstructor.newInstance(context, playlinkManager));

                Log.d("TAG", "injectComponents: ");

            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Same steps; the class is looked up by this exact string, and the instance is registered
        // under PSFeatureType.MaxMediation.
        String maxMediationFeatureClassName = "com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule";
        if(ReflectionUtilities.isClassAvailable(maxMediationFeatureClassName)){
            try {
                cls = Class.forName(maxMediationFeatureClassName);
                Constructor featureConstructor  = cls.getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.MaxMediation,
                                                    (PSFeature) featureConstructor.newInstance(context, playlinkManager));

                Log.d("TAG", "injectComponents: ");

            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // The last feature tried, registered under PSFeatureType.Ads with the same steps and the
        // same handling of failures.
        String adFeatureClassName = "com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule";
        if(ReflectionUtilities.isClassAvailable(adFeatureClassName)){
            try {
                cls = Class.forName(adFeatureClassName);
                Constructor featureConstructor  = cls.getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.Ads,
                                                    (PSFeature) featureConstructor.newInstance(context, playlinkManager));

                Log.d("TAG", "injectComponents: ");

            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

    }
}
