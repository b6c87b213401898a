package com.jalriria.playlinksdk.configuration;

/**
 * Configuration handed to PSDomainMaxMediationModule.activate.
 */
public class PSMaxMediationConfiguration {
}
