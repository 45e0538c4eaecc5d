package com.bralerix.plugin.kika.model.app;

/**
 * A page of the sticker banner slider; jumpTarget is the key of the sticker it opens.
 */
public class Banner {
    public String bannerName;
    public String bannerPic;
    public String jumpTarget;
}
