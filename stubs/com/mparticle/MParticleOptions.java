// Stand-in for the mParticle SDK's MParticleOptions, not the real library.
package com.mparticle;

import android.content.Context;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.networking.NetworkOptions;

import org.json.JSONObject;

public class MParticleOptions {
    public interface BatchCreationListener {
        JSONObject onBatchCreated(JSONObject batch);
    }

    public IdentityApiRequest identifyRequest;
    public BaseIdentityTask identifyTask;
    public AttributionListener attributionListener;

    public static Builder builder(Context context) {
        return new Builder(new MParticleOptions());
    }

    public static class Builder {
        private final MParticleOptions options;

        Builder(MParticleOptions options) {
            this.options = options;
        }

        /**
         * These setters ignore their arguments and only return the builder, while the SDK's
         * builder keeps each setting in the options it builds.
         */
        public Builder environment(MParticle.Environment environment) { return this; }
        public Builder logLevel(MParticle.LogLevel logLevel) { return this; }
        public Builder credentials(String apiKey, String apiSecret) { return this; }
        public Builder androidIdEnabled(boolean enabled) { return this; }
        public Builder dataplan(String id, Integer version) { return this; }
        public Builder uploadInterval(int seconds) { return this; }
        public Builder identify(IdentityApiRequest request) { options.identifyRequest = request; return this; }
        public Builder operatingSystem(MParticle.OperatingSystem os) { return this; }
        public Builder identifyTask(BaseIdentityTask task) { options.identifyTask = task; return this; }
        public Builder attributionListener(AttributionListener listener) { options.attributionListener = listener; return this; }
        public Builder batchCreationListener(BatchCreationListener listener) { return this; }
        public Builder networkOptions(NetworkOptions options) { return this; }

        public MParticleOptions build() {
            return options;
        }
    }
}
