/*
 * Fills an inflated native-ad layout from a NativeAd: the text fields, the downloaded icon, a
 * cover media view sized to the screen width, an optional star rating and one of two ad-choice
 * badges. inflateAd is the single, stateless entry point, and a null ad returns before the view is
 * touched. The caller supplies a view containing every looked-up id, a context for reading screen
 * metrics, a media height cap and a badge mode. The method ends by registering the whole view with
 * the ad.
 */
package com.bralerix.plugin.kika.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.kika.batterymodule.R;

public class AdTasks {

    /**
     * populate a native ad to a view
     *
     * @param nativeAd native ad object
     * @param view     view holding the ad widgets
     */
    public static void inflateAd(final NativeAd nativeAd, View view, Context context, int maxVideoHeight, int adChoiceShow) {

        if (nativeAd == null) {
            return;
        }


        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.nativeAdMedia);
        TextView nativeAdSocialContext = (TextView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
        RatingBar nativeAdStarRating = (RatingBar) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.nativeAdStarRating);

        ImageView fb_ad_choice = (ImageView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.choice_icon_ads);
        ImageView adlib_ad_choice = (ImageView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.top_icon_ads);

        View adInfoView = view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.ad_info_view);
        final TextView adChoiceTextView = (TextView) view.findViewById(com.ikeyboard.theme.DoctorStrange1.R.id.text_ad_icon);

        // Every ad widget is forced visible, so a view reused after an earlier bind shows all
        // fields again; only the rating and the badge views are hidden further down when needed.
        nativeAdSocialContext.setVisibility(View.VISIBLE);

        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdIcon.setVisibility(View.VISIBLE);
        nativeAdBody.setVisibility(View.VISIBLE);
        nativeAdMedia.setVisibility(View.VISIBLE);


        // adChoiceShow picks the badge: 0 shows choice_icon_ads, 1 shows top_icon_ads, and 2 shows
        // top_icon_ads and also hides the ad info row; any other value leaves these views as the
        // layout or an earlier bind left them.
        if (adChoiceShow == 0) {
            adlib_ad_choice.setVisibility(View.GONE);
            fb_ad_choice.setVisibility(View.VISIBLE);
        } else if (adChoiceShow == 1) {
            adlib_ad_choice.setVisibility(View.VISIBLE);
            fb_ad_choice.setVisibility(View.GONE);
        } else if (adChoiceShow == 2) {
            adInfoView.setVisibility(View.GONE);
            adlib_ad_choice.setVisibility(View.VISIBLE);
            fb_ad_choice.setVisibility(View.GONE);
        }

        // Tapping the choice icon toggles the ad text label; a GONE view receives no clicks, so
        // modes 1 and 2 make this listener unreachable.
        fb_ad_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adChoiceTextView != null) {
                    if (adChoiceTextView.getVisibility() == View.VISIBLE) {
                        adChoiceTextView.setVisibility(View.GONE);
                    } else {
                        adChoiceTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());


        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        NativeAd.Image adImage = nativeAd.getAdCoverImage();

        int imgwidth = adImage.getWidth();
        int imgheight = adImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Scales the cover image to fill the screen width while keeping its aspect ratio, e.g. a
        // 1200x628 image on a 1080-wide screen gives 0.9 and a height of 565.
        double percentage = (double) screenWidth / (double) imgwidth;

        int height = (int) (percentage * imgheight);

        // Media height is capped at maxVideoHeight, or a third of the screen when none is given
        int maxHeight = maxVideoHeight <= 0 ? (screenHeight / 3) : maxVideoHeight;
        // On a 1920-tall screen with maxVideoHeight 0 the cap is 640, so 565 stays; with
        // maxVideoHeight 400 the height becomes 400.
        height = Math.min(height, maxHeight);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        nativeAdMedia.setLayoutParams(params);

        nativeAdMedia.setNativeAd(nativeAd);


        // Setting the ad star rating.
        NativeAd.Rating adRating = nativeAd.getAdStarRating();
        if (adRating != null) {
            nativeAdStarRating.setVisibility(View.VISIBLE);
            // The rating scale sets the number of stars and the value sets how many are filled,
            // e.g. scale 5 and value 4.3 show 4.3 of 5 stars.
            nativeAdStarRating.setNumStars((int)adRating.getScale());
            nativeAdStarRating.setRating((float)adRating.getValue());
        } else {
            nativeAdStarRating.setVisibility(View.GONE);
        }


        // Wire up the View with the native ad, the whole view will be clickable.
        nativeAd.registerViewForInteraction(view);
    }
}
