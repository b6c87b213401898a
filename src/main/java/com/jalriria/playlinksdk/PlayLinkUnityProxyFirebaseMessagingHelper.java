package com.jalriria.playlinksdk;

import com.google.firebase.messaging.FirebaseMessaging;

public class PlayLinkUnityProxyFirebaseMessagingHelper {

    public interface ActivationCallback {
        void OnSuccess(String message);

        void OnFailure(Exception e);
    }

    /**
     * Asynchronous: the token or the error arrives on the callback later. getResult throws on a
     * failed task, so that path also reaches OnFailure.
     */
    public void retrieveToken(final ActivationCallback activationCallback) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        try {
                            String token = task.getResult();
                            activationCallback.OnSuccess(token);
                        } catch (Exception e) {
                            activationCallback.OnFailure(e);
                        }
                    })
                    .addOnFailureListener(e -> activationCallback.OnFailure(e));
        } catch (Exception e) {
            // Only errors thrown while starting the request land here, such as Firebase not being
            // initialized. The callback is not invoked for them.
            e.printStackTrace();
        }
    }

}
