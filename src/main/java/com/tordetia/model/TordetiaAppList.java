/*
 * Mutable holder pairing an app name with an image id; both stay null until set through their
 * setters.
 */
package com.tordetia.model;

public class TordetiaAppList {
    private String appName;
    private Integer imageId;

    public String getAppName()
    {
        return this.appName;
    }

    public Integer getImageId()
    {
        return this.imageId;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setImageId(Integer imageId)
    {
        this.imageId = imageId;
    }
}
