/*
 * Describes one cross-promo entry: name, description, placement strings, a template URL and
 * orientation, and start and end dates. Fields and JSON keys use snake_case while getters use
 * camelCase, so both must be kept in step when a field is added. Dates, URL and orientation stay
 * as unparsed strings.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultValueModel {
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("end_date")
    public String end_date;
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * Null if the key is missing; getPlacements hands out this same list, not a copy.
     */
    @Expose
    @SerializedName("placements")
    public ArrayList<String> placements;
    @Expose
    @SerializedName("start_date")
    public String start_date;
    @Expose
    @SerializedName("template_orientation")
    public String template_orientation;
    @Expose
    @SerializedName("template_url")
    public String template_url;

    /**
     * Parameter order (name, description, placements, template_url, start_date, end_date,
     * template_orientation) differs from field order, so positional calls follow this list.
     */
    public PSCrossPromoLinkResultValueModel(String name, String description, ArrayList<String> placements, String template_url, String start_date, String end_date, String template_orientation) {
        this.name = name;
        this.description = description;
        this.placements = placements;
        this.template_url = template_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.template_orientation = template_orientation;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public ArrayList<String> getPlacements() {
        return this.placements;
    }

    public String getTemplateUrl() {
        return this.template_url;
    }

    public String getStartDate() {
        return this.start_date;
    }

    public String getEndDate() {
        return this.end_date;
    }

    public String getTemplateOrientation() {
        return this.template_orientation;
    }
}
