package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Holds one version-check result. Every field is a public, mutable String that the getters return
 * unchanged, so a value can change after the getters have been read.
 */
public class PSPackageManagementVersionCheckModel {
    @a
    @c("bundleId")
    public String bundleId;
    @a
    @c("platform")
    public String platform;
    @a
    @c("releaseNotes")
    public String releaseNotes;
    @a
    @c("releasedAt")
    public String releasedAt;
    @a
    @c("url")
    public String url;
    @a
    @c("versionNumber")
    public String versionNumber;

    /**
     * Parameters come in a different order from the field declarations. All six are Strings, so
     * passing two of them in swapped positions still compiles.
     */
    public PSPackageManagementVersionCheckModel(String platform, String bundleId, String versionNumber, String releaseNotes, String url, String releasedAt) {
        this.platform = platform;
        this.bundleId = bundleId;
        this.versionNumber = versionNumber;
        this.releaseNotes = releaseNotes;
        this.url = url;
        this.releasedAt = releasedAt;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public String getVersionNumber() {
        return this.versionNumber;
    }

    public String getReleaseNotes() {
        return this.releaseNotes;
    }

    public String getReleasedAt() {
        return this.releasedAt;
    }

    public String getUrl() {
        return this.url;
    }
}
