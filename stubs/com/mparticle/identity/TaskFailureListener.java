// Stand-in for the mParticle SDK's identity failure listener, not the real library.
package com.mparticle.identity;

public interface TaskFailureListener {
    void onFailure(IdentityHttpResponse response);
}
