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

    public final Context context;
    public MParticle.Environment environment;
    public MParticle.LogLevel logLevel;
    public String apiKey;
    public String apiSecret;
    public boolean androidIdEnabled;
    public String dataplanId;
    public Integer dataplanVersion;
    public int uploadInterval;
    public IdentityApiRequest identifyRequest;
    public MParticle.OperatingSystem operatingSystem;
    public BaseIdentityTask identifyTask;
    public AttributionListener attributionListener;
    public BatchCreationListener batchCreationListener;
    public NetworkOptions networkOptions;

    private MParticleOptions(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(new MParticleOptions(context));
    }

    public static class Builder {
        private final MParticleOptions o;

        Builder(MParticleOptions options) {
            o = options;
        }

        public Builder environment(MParticle.Environment environment) { o.environment = environment; return this; }
        public Builder logLevel(MParticle.LogLevel logLevel) { o.logLevel = logLevel; return this; }
        public Builder credentials(String apiKey, String apiSecret) { o.apiKey = apiKey; o.apiSecret = apiSecret; return this; }
        public Builder androidIdEnabled(boolean enabled) { o.androidIdEnabled = enabled; return this; }
        public Builder dataplan(String id, Integer version) { o.dataplanId = id; o.dataplanVersion = version; return this; }
        public Builder uploadInterval(int seconds) { o.uploadInterval = seconds; return this; }
        public Builder identify(IdentityApiRequest request) { o.identifyRequest = request; return this; }
        public Builder operatingSystem(MParticle.OperatingSystem os) { o.operatingSystem = os; return this; }
        public Builder identifyTask(BaseIdentityTask task) { o.identifyTask = task; return this; }
        public Builder attributionListener(AttributionListener listener) { o.attributionListener = listener; return this; }
        public Builder batchCreationListener(BatchCreationListener listener) { o.batchCreationListener = listener; return this; }
        public Builder networkOptions(NetworkOptions options) { o.networkOptions = options; return this; }

        public MParticleOptions build() {
            return o;
        }
    }
}
