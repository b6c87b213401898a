/*
 * Sends events to the user service: a login event with the user's, device's and app's details, or
 * any other event with extra fields.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

public interface PSServiceUser extends PSService {
    void sendUserServiceLoginEvent(String event, HashMap<String, String> user, HashMap<String, String> device, HashMap<String, String> app);

    void sendUserServiceEvent(String event, HashMap<String, String> extras);
}
