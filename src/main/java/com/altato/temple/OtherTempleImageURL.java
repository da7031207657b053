/*
 * Holds one temple image URL, mapped by Gson from the JSON key TempleImageURL, the field's own
 * name.
 */
package com.altato.temple;

import com.google.gson.annotations.Expose;

public class OtherTempleImageURL {

    @Expose
    private String TempleImageURL;

    public String getTempleImageURL() {
        return TempleImageURL;
    }

    public void setTempleImageURL(String TempleImageURL) {
        this.TempleImageURL = TempleImageURL;
    }

}
