// Stand-in for the mParticle SDK's IdentityApi, not the real library.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Answers each request at once from its identities; users are kept by id with their attributes. */
public class IdentityApi {
    private final Map<Long, MParticleUser> users = new HashMap<>();
    private MParticleUser currentUser;

    public MParticleUser getCurrentUser() {
        return currentUser;
    }

    public BaseIdentityTask login(IdentityApiRequest request) {
        return answer(request, false);
    }

    /** Answers with the user of the empty request. */
    public BaseIdentityTask logout(IdentityApiRequest request) {
        return answer(IdentityApiRequest.withEmptyUser().build(), false);
    }

    /** Keeps the current user's id and replaces its identities with the request's. */
    public BaseIdentityTask modify(IdentityApiRequest request) {
        return answer(request, currentUser != null);
    }

    private BaseIdentityTask answer(IdentityApiRequest request, boolean modify) {
        BaseIdentityTask task = new BaseIdentityTask();
        EnumMap<MParticle.IdentityType, String> identities = new EnumMap<>(MParticle.IdentityType.class);
        identities.putAll(request.getUserIdentities());
        for (Map.Entry<MParticle.IdentityType, String> entry : identities.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isBlank()) {
                task.setFailed(new IdentityHttpResponse(400, List.of(new IdentityHttpResponse.Error(
                        "INVALID_" + entry.getKey(), "Identity " + entry.getKey() + " has an empty value"))));
                return task;
            }
        }
        MParticleUser user = modify ? currentUser : users.computeIfAbsent(idOf(identities), MParticleUser::new);
        user.identities = identities;
        user.lastSeenTime = System.currentTimeMillis();
        currentUser = user;
        task.setSuccessful(new IdentityApiResult(user));
        return task;
    }

    /** Same identities give the same id; no identities give the one anonymous id. */
    private static long idOf(Map<MParticle.IdentityType, String> identities) {
        return UUID.nameUUIDFromBytes(identities.toString().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
    }
}
