/*
 * Checks under Robolectric how AdTasks.inflateAd fills a native ad layout: its texts, star rating,
 * media size and which ad badge shows in each mode. A helper inflates a fresh layout, builds an ad
 * with fixed texts and images, and passes it to AdTasks.inflateAd. The test calls the helper three
 * times with different rating, height-cap and mode arguments, then reads the text and visibility
 * of widgets in each returned view.
 */
package com.bralerix.plugin.kika;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralerix.plugin.kika.ad.AdTasks;
import com.facebook.ads.NativeAd;
import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest {
    /**
     * Built and set up once per test instance; it supplies the inflater's context and the display
     * metrics that the expected media size is computed from.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call inflates a new view with no parent, so the three runs in the test never share
     * widgets. The rating may be null to exercise the path without a rating.
     */
    private View inflateAd(NativeAd.Rating rating, int maxVideoHeight, int adChoiceShow) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_ad_layout, null);
        NativeAd ad = new NativeAd("Rune Keys", "Type in glowing runes.", "2k friends use it", "Install",
                new NativeAd.Image(null, 64, 64), new NativeAd.Image(null, 1200, 600), rating);
        AdTasks.inflateAd(ad, view, activity, maxVideoHeight, adChoiceShow);
        return view;
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void nativeAdShowsItsTextsMediaRatingAndTheBadgeOfItsMode() {
        // With a height cap of 0 the media height is expected to be the smaller of half the screen
        // width and a third of its height; a 480x800 screen gives min(240, 266) = 240.
        View view = inflateAd(new NativeAd.Rating(4.5, 5), 0, 0);
        assertEquals("Rune Keys", ((TextView) view.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertEquals("Type in glowing runes.", ((TextView) view.findViewById(R.id.nativeAdBody)).getText().toString());
        assertEquals("2k friends use it", ((TextView) view.findViewById(R.id.nativeAdSocialContext)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.nativeAdCallToAction)).getText().toString());
        RatingBar stars = view.findViewById(R.id.nativeAdStarRating);
        assertEquals(5, stars.getNumStars());
        assertEquals(4.5f, stars.getRating(), 0.01f);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View media = view.findViewById(R.id.nativeAdMedia);
        assertEquals(screen.widthPixels, media.getLayoutParams().width);
        assertEquals(Math.min(screen.widthPixels / 2, screen.heightPixels / 3), media.getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(view, R.id.choice_icon_ads));
        assertEquals(View.GONE, visibility(view, R.id.top_icon_ads));
        // Clicking the choice icon is expected to reveal the text ad label.
        view.findViewById(R.id.choice_icon_ads).performClick();
        assertEquals(View.VISIBLE, visibility(view, R.id.text_ad_icon));

        // In mode 1 with a positive cap, the height is taken as given, a null rating hides the
        // stars, the top icon replaces the choice icon, and the info view shows.
        view = inflateAd(null, 100, 1);
        assertEquals(100, view.findViewById(R.id.nativeAdMedia).getLayoutParams().height);
        assertEquals(View.GONE, visibility(view, R.id.nativeAdStarRating));
        assertEquals(View.VISIBLE, visibility(view, R.id.top_icon_ads));
        assertEquals(View.GONE, visibility(view, R.id.choice_icon_ads));
        assertEquals(View.VISIBLE, visibility(view, R.id.ad_info_view));

        // Mode 2 still uses the top icon but hides the info view, which is the one difference from
        // mode 1 checked here.
        view = inflateAd(null, 0, 2);
        assertEquals(View.GONE, visibility(view, R.id.ad_info_view));
        assertEquals(View.VISIBLE, visibility(view, R.id.top_icon_ads));
    }
}
