/*
 * getNetworkServiceClient returns one cached helper per domain, building it on first request under
 * the object's lock, so concurrent callers get the same instance. Every helper gets the same base
 * URL, read from the app's string resource when that helper is built, together with its domain and
 * the one cookie jar passed in. A domain without a case of its own gets the plain
 * PSNetworkHelperImpl.
 */
package com.jalriria.playlinksdk.system.services.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAuthImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCouponImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCrossPromoImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperDNSImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperIdentityImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPackageManagementImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPaymentsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperRewardedAdsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperUserServiceImpl;

import java.util.EnumMap;

/**
 * Builds each domain's network helper once, on the base URL given by the string resource
 * playlink_server_base_url, with the shared cookie jar.
 */
public class PSNetworkServiceImpl implements PSNetworkService {

    public static final String BASE_URL_RESOURCE = "playlink_server_base_url";

    public final Context mContext;
    public final PSNetworkCookieJar mCookieJar;
    /**
     * Holds at most one helper per domain; a helper is never replaced or removed once built.
     */
    public final EnumMap<PSNetworkDomain, PSNetworkHelper> mHelpers = new EnumMap<>(PSNetworkDomain.class);

    public PSNetworkServiceImpl(Context context, PSNetworkCookieJar cookieJar) {
        mContext = context;
        mCookieJar = cookieJar;
    }

    @Override
    public synchronized PSNetworkHelper getNetworkServiceClient(PSNetworkDomain domain) {
        // computeIfAbsent keeps the first helper built, so the base URL is read only the first
        // time each domain is requested.
        return mHelpers.computeIfAbsent(domain, this::createHelper);
    }

    private PSNetworkHelper createHelper(PSNetworkDomain domain) {
        // Read before the switch, so the resource lookup runs once for every helper built,
        // whatever its domain.
        String baseUrl = getBaseUrl();
        switch (domain) {
            case Identity: return new PSNetworkHelperIdentityImpl(baseUrl, domain, mCookieJar);
            case Coupon: return new PSNetworkHelperCouponImpl(baseUrl, domain, mCookieJar);
            case Authentication: return new PSNetworkHelperAuthImpl(baseUrl, domain, mCookieJar);
            case BI: return new PSNetworkHelperBIImpl(baseUrl, domain, mCookieJar);
            case RewardedAds: return new PSNetworkHelperRewardedAdsImpl(baseUrl, domain, mCookieJar);
            case Payment: return new PSNetworkHelperPaymentsImpl(baseUrl, domain, mCookieJar);
            case PackageManagement: return new PSNetworkHelperPackageManagementImpl(baseUrl, domain, mCookieJar);
            case UserService: return new PSNetworkHelperUserServiceImpl(baseUrl, domain, mCookieJar);
            case CrossPromo: return new PSNetworkHelperCrossPromoImpl(baseUrl, domain, mCookieJar);
            case MparticleDNS: return new PSNetworkHelperDNSImpl(baseUrl, domain, mCookieJar);
            // Any PSNetworkDomain value not listed above falls back to the generic helper.
            default: return new PSNetworkHelperImpl(baseUrl, domain, mCookieJar);
        }
    }

    /**
     * Silences the lint warning on looking up resources by name, which is needed here because the
     * resource is known only by its string name.
     */
    @SuppressLint("DiscouragedApi")
    private String getBaseUrl() {
        // Looked up by name at run time, so the app can supply the value; getIdentifier returns 0
        // when the resource is missing, and getString then throws Resources.NotFoundException.
        int id = mContext.getResources().getIdentifier(BASE_URL_RESOURCE, "string", mContext.getPackageName());
        return mContext.getString(id);
    }
}
