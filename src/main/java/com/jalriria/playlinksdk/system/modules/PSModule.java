/*
 * Status and version queries that each module of the SDK answers.
 */
package com.jalriria.playlinksdk.system.modules;

public interface PSModule {
    boolean isActive();

    boolean isInitialized();

    String getVersion();
}
