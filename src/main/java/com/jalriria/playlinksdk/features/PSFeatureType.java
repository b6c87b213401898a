/*
 * Kinds of optional feature module, one constant per feature.
 */
package com.jalriria.playlinksdk.features;

public enum PSFeatureType {
    CustomerSupport,
    Payments,
    CrossPromo,
    MaxMediation,
    Ads
}
