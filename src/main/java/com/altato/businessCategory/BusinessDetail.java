/*
 * Serializable holder of one business from a JSON response. Gson fills the fields using the JSON
 * keys given in the SerializedName annotations, and being Serializable lets a whole record travel
 * as an Intent extra. getCallContactNumber derives a single dialable number from the contact
 * field.
 */
package com.altato.businessCategory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One business of getBusinessListByCategoryId, keyed as SaveNewBusiness sends it.
 */
public class BusinessDetail implements Serializable {

    /**
     * The annotation value is the JSON key: the field name can change freely, but the key must
     * match the response.
     */
    @SerializedName("title")
    private String businessTitle;
    @SerializedName("address")
    private String address;
    @SerializedName("state_name")
    private String stateName;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("long_desc")
    private String businessLongDescription;
    @SerializedName("special_offers")
    private String specialOffers;
    @SerializedName("contact_phone")
    private String contactNumber;
    @SerializedName("working_hrs")
    private String workingHours;
    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("services_provided")
    private String servicesProvided;
    @SerializedName("image")
    private String businessImageUrl;
    /**
     * Starts empty, so a business without gallery_images yields an empty list, because Gson uses
     * the no-argument constructor.
     */
    @SerializedName("gallery_images")
    private List<String> galleryImages = new ArrayList<String>();

    public String getBusinessTitle() {
        return businessTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getBusinessLongDescription() {
        return businessLongDescription;
    }

    public String getSpecialOffers() {
        return specialOffers;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public String getContactName() {
        return contactName;
    }

    public String getServicesProvided() {
        return servicesProvided;
    }

    public String getBusinessImageUrl() {
        return businessImageUrl;
    }

    /**
     * The number dialled: the first of the contact numbers when several are given, comma separated.
     */
    public String getCallContactNumber() {
        // "98250 11111, 079 2222" gives "98250 11111"; a value with no comma comes back trimmed,
        // and an empty string gives an empty string.
        return contactNumber == null ? null : contactNumber.split(",")[0].trim();
    }

    public List<String> getGalleryImages() {
        return galleryImages;
    }
}
