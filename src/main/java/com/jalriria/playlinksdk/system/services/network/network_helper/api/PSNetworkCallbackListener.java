/*
 * A generic three-value callback for the outcome of a network request.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

public interface PSNetworkCallbackListener<A, B, C> {
    void onSuccess(A first, B second, C third);

    void onFailure(A first, B second, C third);
}
