/*
 * Holds one version-check record of six string fields, each bound by @SerializedName to a JSON key
 * of the same name and read back through plain getters. Gson fills it from JSON, or the
 * constructor sets every field by position. Nothing here parses or compares the version, the date
 * or the URL text.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSPackageManagementVersionCheckModel {
    @Expose
    @SerializedName("bundleId")
    public String bundleId;
    @Expose
    @SerializedName("platform")
    public String platform;
    @Expose
    @SerializedName("releaseNotes")
    public String releaseNotes;
    @Expose
    @SerializedName("releasedAt")
    public String releasedAt;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("versionNumber")
    public String versionNumber;

    /**
     * Arguments come in a different order from the field declarations (platform, bundleId,
     * versionNumber, releaseNotes, url, releasedAt), so positional calls must follow this
     * signature; null values are stored as given.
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
