// Stand-in for the mParticle SDK's BaseIdentityTask, not the real library.
package com.mparticle.identity;

import java.util.ArrayList;
import java.util.List;

/** Listeners added after completion fire at once; completion fires those already added. */
public class BaseIdentityTask {
    private final List<TaskSuccessListener> successListeners = new ArrayList<>();
    private final List<TaskFailureListener> failureListeners = new ArrayList<>();
    private IdentityApiResult result;
    private IdentityHttpResponse failure;

    public BaseIdentityTask addSuccessListener(TaskSuccessListener listener) {
        if (result != null) {
            listener.onSuccess(result);
        } else if (failure == null) {
            successListeners.add(listener);
        }
        return this;
    }

    public BaseIdentityTask addFailureListener(TaskFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        } else if (result == null) {
            failureListeners.add(listener);
        }
        return this;
    }

    public void setSuccessful(IdentityApiResult result) {
        this.result = result;
        successListeners.forEach(listener -> listener.onSuccess(result));
    }

    public void setFailed(IdentityHttpResponse failure) {
        this.failure = failure;
        failureListeners.forEach(listener -> listener.onFailure(failure));
    }
}
