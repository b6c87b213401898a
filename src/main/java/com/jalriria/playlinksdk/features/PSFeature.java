package com.jalriria.playlinksdk.features;

/**
 * An optional feature module that PSPlaylinkComponentsInjector links by reflection when its class
 * is on the class path.
 */
public interface PSFeature {
}
