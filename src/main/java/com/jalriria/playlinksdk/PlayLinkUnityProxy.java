package com.jalriria.playlinksdk;

/**
 * The listener types Unity implements and passes to PlayLinkUnityProxyActivator.
 */
public interface PlayLinkUnityProxy {

    interface ActivationStateListener {
        void onSuccess();

        void onFailure(String error);
    }

    interface InstallationListener {
        /**
         * Nonzero for a new install.
         */
        int isNewInstall();

        /**
         * The install date in seconds since the epoch.
         */
        long newInstallDate();
    }

    interface AttributionListener {
        void onSuccess(String result);

        void onFailure(String error);
    }

    interface DeepLinkResponseListener {
        boolean onDeepLink(String deepLinkArguments);
    }
}
