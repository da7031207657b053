/*
 * Mutable holder for one ad entry, made of seven string fields with plain getters and setters. It
 * does no validation or conversion, so any field never set reads back as null. The fields hold
 * click and render URLs, an AdMob key, page alias, size, banner type and status, all stored as raw
 * strings.
 */
package com.altato.ads;

public class AdData {
    private String clickUrl, bannerType, renderUrl, admobKey, pageAlias, adSize, adStatus;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getRenderUrl() {
        return renderUrl;
    }

    public void setRenderUrl(String renderUrl) {
        this.renderUrl = renderUrl;
    }

    public String getAdmobKey() {
        return admobKey;
    }

    public void setAdmobKey(String admobKey) {
        this.admobKey = admobKey;
    }

    public String getPageAlias() {
        return pageAlias;
    }

    public void setPageAlias(String pageAlias) {
        this.pageAlias = pageAlias;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(String adStatus) {
        this.adStatus = adStatus;
    }
}
