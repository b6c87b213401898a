package com.jalriria.playlinksdk.system.services.device_information;

import java.util.HashMap;

public interface PSServiceDeviceInformation {
    boolean isRunningOnAmazonOS();

    /**
     * The device's and app's details that accompany BI and user-service data.
     */
    HashMap<String, String> getDeviceInformation();

    HashMap<String, String> getAppInformation();
}
