/*
 * Sends client data to BI and takes the session id and Unity version sent alongside it.
 */
package com.jalriria.playlinksdk.system.services.bi;

import java.util.HashMap;

public interface PSServiceBi {
    void sendClientDataToBi(HashMap<String, String> data);

    void setGameSessionId(String gameSessionId);

    void setUnityVersion(String unityVersion);
}
