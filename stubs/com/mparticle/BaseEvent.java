// Stand-in for the mParticle SDK's BaseEvent, not the real library.
package com.mparticle;

public abstract class BaseEvent {
    public abstract String getEventName();
}
