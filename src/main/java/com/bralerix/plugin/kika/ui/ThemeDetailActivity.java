/*
 * Shows one theme passed in the intent: title, author line, preview image and a download button.
 * The button hands the theme's download URL to GooglePlay and logs the tap. Start it through
 * newIntent so that the key_theme extra is present; without it, onCreate fails on theme.name.
 */
package com.bralerix.plugin.kika.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.utils.GooglePlay;
import com.bralerix.plugin.views.widgets.RatioImageView;
import com.bumptech.glide.Glide;

/**
 * Shows the theme it was given, its author and a button that opens its download.
 */
public class ThemeDetailActivity extends ToolBarActivity {

    public static Intent newIntent(Context context, Theme theme) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("key_theme", theme);
        return intent;
    }

    public static Intent newIntent(Context context, Theme theme, String author) {
        return newIntent(context, theme).putExtra("author", author);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_theme_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ToolBarActivity's onCreate sets the layout and the toolbar, so it must run before any
        // findViewById below.
        super.onCreate(savedInstanceState);
        final Theme theme = getIntent().getParcelableExtra("key_theme");
        setTitle(theme.name);
        ((AppCompatTextView) findViewById(R.id.text_title)).setText(theme.name);
        // An author extra overrides the theme's own author whenever it is present, even when its
        // value is null, which leaves the line empty.
        String author = getIntent().hasExtra("author") ? getIntent().getStringExtra("author") : theme.author;
        ((AppCompatTextView) findViewById(R.id.text_description)).setText(author);
        RatioImageView image = (RatioImageView) findViewById(R.id.image_view);
        image.setRatio(0.6f);
        Glide.with(this).load(theme.icon).error(R.color.default_gray).into(image);
        AppCompatButton download = (AppCompatButton) findViewById(R.id.btn_download);
        // A null or empty URL leaves the button disabled, so the click handler never sees such a
        // URL.
        download.setEnabled(!TextUtils.isEmpty(theme.downloadUrl));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When GooglePlay reports false, the snackbar shows the error string; the event
                // below is logged either way, with the theme name under key n.
                if (!GooglePlay.startGooglePlayOrByBrowser(ThemeDetailActivity.this, theme.downloadUrl)) {
                    showSnackbar(R.string.error_start_activity_url);
                }
                KAE.LogEvent(ThemeDetailActivity.this, "theme_detail", "download", "item", "n", theme.name);
            }
        });
    }
}
