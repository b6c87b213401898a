// Stand-in for the mParticle SDK's MPEvent, not the real library.
package com.mparticle;

import java.util.Map;

public class MPEvent extends BaseEvent {
    private final String eventName;
    private final MParticle.EventType eventType;
    private Map<String, String> customAttributes;
    private final boolean shouldUploadEvent;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        customAttributes = builder.customAttributes;
        shouldUploadEvent = builder.shouldUploadEvent;
    }

    @Override
    public String getEventName() { return eventName; }
    public Map<String, String> getCustomAttributes() { return customAttributes; }
    public void setCustomAttributes(Map<String, String> attributes) { customAttributes = attributes; }

    @Override
    public String toString() {
        return "MPEvent{" + eventName + ", " + eventType + ", " + customAttributes + ", upload=" + shouldUploadEvent + "}";
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private Map<String, String> customAttributes;
        private boolean shouldUploadEvent = true;

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        public Builder customAttributes(Map<String, String> attributes) { customAttributes = attributes; return this; }
        public Builder shouldUploadEvent(boolean upload) { shouldUploadEvent = upload; return this; }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
