/*
 * Holds the text fields of one biography entry: its id, name, details, profile picture, contact
 * number and file URL. Each is a plain String, and the setters store any value, null included,
 * with no checks.
 */
package com.altato.saintsLocation;

import java.io.Serializable;

/**
 * Serializable so that GalleryFragment can read it from its arguments with
 * getSerializable("BioData"). GuruJiListAdapter sorts and filters lists of it by name.
 */
public class BioData implements Serializable{

    private String bioId;
    private String bioDetails;
    private String bioName;
    private String bioProfilePicture;
    private String bioContactNo;
    private String bioFileUrl;

    public String getBioId() {
        return bioId;
    }

    public void setBioId(String bioId) {
        this.bioId = bioId;
    }

    public String getBioDetails() {
        return bioDetails;
    }

    public void setBioDetails(String bioDetails) {
        this.bioDetails = bioDetails;
    }

    public String getBioName() {
        return bioName;
    }

    public void setBioName(String bioName) {
        this.bioName = bioName;
    }

    public String getBioProfilePicture() {
        return bioProfilePicture;
    }

    public void setBioProfilePicture(String bioProfilePicture) {
        this.bioProfilePicture = bioProfilePicture;
    }

    public String getBioContactNo() {
        return bioContactNo;
    }

    public void setBioContactNo(String bioContactNo) {
        this.bioContactNo = bioContactNo;
    }

    public String getBioFileUrl() {
        return bioFileUrl;
    }

    public void setBioFileUrl(String bioFileUrl) {
        this.bioFileUrl = bioFileUrl;
    }
}
