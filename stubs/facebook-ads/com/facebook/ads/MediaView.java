/*
 * Stand-in for the Facebook Audience Network's MediaView: shows the ad's cover image.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setScaleType(ScaleType.CENTER_CROP);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
