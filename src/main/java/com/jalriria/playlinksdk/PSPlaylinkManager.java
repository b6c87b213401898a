/*
 * Holds one instance per application context, with every SDK service and domain-logic component in
 * public fields. internalInstance() builds a manager, has PSPlaylinkComponentsInjector fill it
 * through the setters, and only then publishes it, all under the class lock that getInstance()
 * also takes, so no half-built manager is handed out. The components share this manager as their
 * common holder.
 */
package com.jalriria.playlinksdk;

import android.content.Context;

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
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;

import java.util.HashMap;

/**
 * Holds the SDK's components, joined by PSPlaylinkComponentsInjector when the app starts.
 */
public class PSPlaylinkManager {

    /**
     * The manager last built; replaced when another application context asks.
     */
    private static PSPlaylinkManager sInstance;

    /**
     * Always the application context, so identity comparison in internalInstance() works.
     */
    public final Context mContext;
    /**
     * Package-private map of features by type.
     */
    final HashMap<PSFeatureType, PSFeature> mLinkedFeatures = new HashMap<>();

    /**
     * Public fields written by the setters below during injection.
     */
    public PSServiceEventBusImpl mServiceEventBus;
    public PSServiceDeviceInformationImpl mServiceDeviceInformation;
    public PSServicePersistenceImpl mServicePersistence;
    public PSNetworkCookieJar mServiceCookieJar;
    public PSNetworkServiceImpl mServiceNetwork;
    public PSServiceBiImpl mServiceBi;
    public PSServiceUserImpl mServiceUser;
    public PSModuleContentDeliveryPlatformImpl mModuleContentDeliveryPlatform;
    public PSDomainLogicCustomerImpl mDomainLogicCustomer;
    public PSDomainLogicAuthenticationImpl mDomainLogicAuthentication;
    public PSDomainLogicGamingImpl mDomainLogicGaming;
    public PSDomainLogicAdvertisementImpl mDomainLogicAdvertisement;
    public PSDomainLogicMyVIPImpl mDomainLogicMyVIP;
    public PSDomainLogicRewardsImpl mDomainLogicRewards;
    public PSDomainLogicECommerceImpl mDomainLogicECommerce;
    public PSDomainLogicNotificationsImpl mDomainLogicNotifications;
    public PSDomainLogicAppInformationImpl mDomainLogicAppInformation;
    public PSDomainLogicAttributionImpl mDomainLogicAttribution;
    public PSDomainLogicIdentityImpl mDomainLogicIdentity;
    public PSDomainLogicCouponImpl mDomainLogicCoupon;
    public PSDomainLogicLifecycleMonitorImpl mDomainLogicLifecycleMonitor;
    public PSDomainLogicPackageManagementImpl mDomainLogicPackageManagement;
    public PSDomainLogicUserConsentImpl mDomainLogicUserConsent;

    /**
     * Private, so instances come only from internalInstance().
     */
    private PSPlaylinkManager(Context context) {
        mContext = context;
    }

    /**
     * The manager of this application, built with all its components on the first call (and again
     * for another application).
     */
    public static synchronized PSPlaylinkManager internalInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Contexts compare by identity, so a different application object builds a new manager and
        // replaces the old one.
        if (sInstance == null || sInstance.mContext != applicationContext) {
            PSPlaylinkManager manager = new PSPlaylinkManager(applicationContext);
            // Filled before it is stored in sInstance, so injection that throws leaves the
            // previous manager in place.
            PSPlaylinkComponentsInjector.injectComponents(manager, applicationContext);
            sInstance = manager;
        }
        return sInstance;
    }

    /**
     * The manager built at start, or null before the app started.
     */
    public static synchronized PSPlaylinkManager getInstance() {
        // Does not build one, unlike internalInstance().
        return sInstance;
    }

    /**
     * Setters are plain assignments with no null check, used by the injector to join components.
     */
    public void setServiceEventBus(PSServiceEventBusImpl serviceEventBus) { mServiceEventBus = serviceEventBus; }
    public void setServiceDeviceInformation(PSServiceDeviceInformationImpl serviceDeviceInformation) { mServiceDeviceInformation = serviceDeviceInformation; }
    public void setServicePersistence(PSServicePersistenceImpl servicePersistence) { mServicePersistence = servicePersistence; }
    public void setServiceCookieJar(PSNetworkCookieJar serviceCookieJar) { mServiceCookieJar = serviceCookieJar; }
    public void setServiceNetwork(PSNetworkServiceImpl serviceNetwork) { mServiceNetwork = serviceNetwork; }
    public void setServiceBi(PSServiceBiImpl serviceBi) { mServiceBi = serviceBi; }
    public void setServiceUser(PSServiceUserImpl serviceUser) { mServiceUser = serviceUser; }
    public void setModuleContentDeliveryPlatform(PSModuleContentDeliveryPlatformImpl module) { mModuleContentDeliveryPlatform = module; }
    public void setDomainLogicCustomer(PSDomainLogicCustomerImpl domainLogic) { mDomainLogicCustomer = domainLogic; }
    public void setDomainLogicAuthentication(PSDomainLogicAuthenticationImpl domainLogic) { mDomainLogicAuthentication = domainLogic; }
    public void setDomainLogicGaming(PSDomainLogicGamingImpl domainLogic) { mDomainLogicGaming = domainLogic; }
    public void setDomainLogicAdvertisement(PSDomainLogicAdvertisementImpl domainLogic) { mDomainLogicAdvertisement = domainLogic; }
    public void setDomainLogicMyVIP(PSDomainLogicMyVIPImpl domainLogic) { mDomainLogicMyVIP = domainLogic; }
    public void setDomainLogicRewards(PSDomainLogicRewardsImpl domainLogic) { mDomainLogicRewards = domainLogic; }
    public void setDomainLogicECommerce(PSDomainLogicECommerceImpl domainLogic) { mDomainLogicECommerce = domainLogic; }
    public void setDomainLogicNotifications(PSDomainLogicNotificationsImpl domainLogic) { mDomainLogicNotifications = domainLogic; }
    public void setDomainLogicAppInformation(PSDomainLogicAppInformationImpl domainLogic) { mDomainLogicAppInformation = domainLogic; }
    public void setDomainLogicAttribution(PSDomainLogicAttributionImpl domainLogic) { mDomainLogicAttribution = domainLogic; }
    public void setDomainLogicIdentity(PSDomainLogicIdentityImpl domainLogic) { mDomainLogicIdentity = domainLogic; }
    public void setDomainLogicCoupon(PSDomainLogicCouponImpl domainLogic) { mDomainLogicCoupon = domainLogic; }
    public void setDomainLogicLifecycleMonitor(PSDomainLogicLifecycleMonitorImpl domainLogic) { mDomainLogicLifecycleMonitor = domainLogic; }
    public void setDomainLogicPackageManagement(PSDomainLogicPackageManagementImpl domainLogic) { mDomainLogicPackageManagement = domainLogic; }
    public void setDomainLogicUserConsent(PSDomainLogicUserConsentImpl domainLogic) { mDomainLogicUserConsent = domainLogic; }
}
