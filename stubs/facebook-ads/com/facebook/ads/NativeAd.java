/*
 * Stand-in for the Facebook Audience Network's NativeAd, an ad service that is not rebuilt here:
 * only the members that the app calls, holding an ad's content as given to its constructor.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class NativeAd {
    private final String mTitle;
    private final String mBody;
    private final String mSocialContext;
    private final String mCallToAction;
    private final Image mIcon;
    private final Image mCoverImage;
    private final Rating mStarRating;

    /**
     * The public NativeAd is built from a context and a placement ID and gets its title, images
     * and rating from the network when loaded. This stub instead takes all of them as constructor
     * arguments and loads nothing.
     */
    public NativeAd(String title, String body, String socialContext, String callToAction,
                    Image icon, Image coverImage, Rating starRating) {
        mTitle = title;
        mBody = body;
        mSocialContext = socialContext;
        mCallToAction = callToAction;
        mIcon = icon;
        mCoverImage = coverImage;
        mStarRating = starRating;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public String getAdSocialContext() {
        return mSocialContext;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    public Image getAdIcon() {
        return mIcon;
    }

    public Image getAdCoverImage() {
        return mCoverImage;
    }

    public Rating getAdStarRating() {
        return mStarRating;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            Glide.with(imageView.getContext()).load(image.getUrl()).into(imageView);
        }
    }

    /**
     * The real service counts impressions and clicks on the view; the stand-in has none to count.
     */
    public void registerViewForInteraction(View view) {
    }

    public static class Image {
        private final String mUrl;
        private final int mWidth;
        private final int mHeight;

        public Image(String url, int width, int height) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public static class Rating {
        private final double mValue;
        private final double mScale;

        public Rating(double value, double scale) {
            mValue = value;
            mScale = scale;
        }

        public double getValue() {
            return mValue;
        }

        public double getScale() {
            return mScale;
        }
    }
}
