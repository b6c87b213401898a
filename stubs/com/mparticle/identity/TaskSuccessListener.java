// Stand-in for the mParticle SDK's identity success listener, not the real library.
package com.mparticle.identity;

public interface TaskSuccessListener {
    void onSuccess(IdentityApiResult result);
}
