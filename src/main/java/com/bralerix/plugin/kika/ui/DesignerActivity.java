/*
 * Shows one designer's profile page: a collapsing header with avatar, name, description and link,
 * above a grid of that designer's themes. The designer comes from the launching intent, either as
 * a parcelled Designer that is drawn at once or as a bare key string. A non-empty key then starts
 * two requests: one redraws the header from the server copy and one fills the theme grid. onCreate
 * looks up the views and attaches the adapter before onPostCreate reads the intent, so buildUi and
 * the request callbacks can use those fields. As the app bar collapses, the header fades out and a
 * compact toolbar avatar and title take its place.
 */
package com.bralerix.plugin.kika.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.model.app.ThemeList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.adapter.ThemeListAdapter;
import com.bralerix.plugin.kika.utils.GooglePlay;
import com.bralerix.plugin.kika.utils.MiscUtil;
import com.bralerix.plugin.kika.widget.UltimateRecyclerView;
import com.bralerix.plugin.kika.widget.transformations.CropCircleTransformation;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself in onCreate as the app bar's offset listener, and that callback drives every
 * collapse effect on the page.
 */
public class DesignerActivity extends ToolBarActivity implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = DesignerActivity.class.getSimpleName();

    private CoordinatorLayout mRootLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBar;
    private UltimateRecyclerView mRecyclerView;

    private AppCompatImageView mTopImage;
    private AppCompatImageView mImageAvatar;
    private AppCompatTextView mTextTitle;
    private AppCompatTextView mTextDescription;
    private AppCompatTextView mTextLink;

    private AppCompatImageView mToolbarImageAvatar;
    private AppCompatTextView mToolbarTextTitle;

    /**
     * One Glide target feeds both avatar views, so a single circle-cropped bitmap load fills the
     * header avatar and the toolbar avatar together.
     */
    private SimpleTarget<Bitmap> mAvatarTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            mImageAvatar.setImageBitmap(resource);
            mToolbarImageAvatar.setImageBitmap(resource);
        }
    };

    /**
     * Remembers whether the toolbar title was last faded in, so onOffsetChanged starts a fade only
     * when the collapse crosses the 0.9 threshold rather than on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_designer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar's own title is hidden because the toolbar title view and the header show
        // the name instead; the up arrow is handled in onOptionsItemSelected.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mRootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mTopImage = (AppCompatImageView) findViewById(R.id.top_image);
        mImageAvatar = (AppCompatImageView) findViewById(R.id.image_avatar);
        mTextTitle = (AppCompatTextView) findViewById(R.id.text_title);
        mTextDescription = (AppCompatTextView) findViewById(R.id.text_description);
        mTextLink = (AppCompatTextView) findViewById(R.id.text_link);

        mToolbarImageAvatar = (AppCompatImageView) findViewById(R.id.image_toolbar_avatar);
        mToolbarTextTitle = (AppCompatTextView) findViewById(R.id.text_toolbar_title);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);

        // Gives the header avatar its shared-element name, so a transition that uses the same name
        // can animate into it; supportFinishAfterTransition on back plays it in reverse.
        ViewCompat.setTransitionName(mImageAvatar,
                getString(R.string.share_element_image_avatar));

        mAppBar.addOnOffsetChangedListener(this);

        // The span count comes from resources, so it can differ by screen configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(
                this,
                getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count));
        mRecyclerView.setLayoutManager(layoutManager);
        ThemeListAdapter adapter = new ThemeListAdapter();
        adapter.setOnItemClickListener(new ThemeListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Theme theme) {
                // A card tap opens the theme detail page with the theme and its author.
                startActivity(ThemeDetailActivity.newIntent(view.getContext()
                        .getApplicationContext(), theme, theme.author));
                KAE.LogEvent(DesignerActivity.this, "category", "card", "item", "n", theme.name);
            }

            @Override
            public void onClickAction(View view, Theme theme) {
                DesignerActivity context = DesignerActivity.this;
                // A download tap tries the store or browser first. It falls back to the detail
                // page when there is no download URL, or when the launch reports failure; the
                // short-circuit keeps an empty URL from reaching the launcher.
                if (TextUtils.isEmpty(theme.downloadUrl) ||
                        !GooglePlay.startGooglePlayOrByBrowser(context, theme.downloadUrl)) {
                    startActivity(ThemeDetailActivity.newIntent(context, theme));
                }
                KAE.LogEvent(context, "category", "download", "item", "n", theme.name);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed.
        // For example, offset -150 with a range of 300 gives 0.5, and the main header layout is
        // then drawn at alpha 0.5.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;
        View mainLayout = findViewById(R.id.layout_main);
        mainLayout.setAlpha(1 - percentage);
        // The toolbar avatar appears only at full collapse; equalFloats is used in place of == on
        // the float ratio.
        if (MiscUtil.equalFloats(percentage, 1.0f)) {
            mToolbarImageAvatar.setVisibility(View.VISIBLE);
        } else {
            mToolbarImageAvatar.setVisibility(View.INVISIBLE);
        }

        // From 90% collapse onward the title fades in and the list drops its elevation so it sits
        // flush under the toolbar. Below that point the list takes the card elevation from
        // resources again.
        if (percentage >= 0.9f) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mToolbarTextTitle, 200, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
            ViewCompat.setTranslationZ(mRecyclerView, 0f);
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(mToolbarTextTitle, 200, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
            ViewCompat.setTranslationZ(mRecyclerView,
                    getResources().getDimensionPixelSize(R.dimen.card_view_elevation));
        }
    }

    /**
     * Only alpha is animated: the visibility argument picks 1 or 0 as the target, and the view's
     * real visibility is never changed, so a faded-out view still keeps its layout space.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        v.animate().alpha(visibility == View.VISIBLE ? 1f : 0f).setDuration(duration).start();
    }

    /**
     * Puts the Designer under "key_designer", the same key onPostCreate reads; onPostCreate also
     * accepts a bare key string under "key_designer_key".
     */
    public static Intent newIntent(Context context, Designer designer) {
        Intent intent = new Intent(context, DesignerActivity.class);
        intent.putExtra("key_designer", designer);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow finishes through the transition so the shared avatar animates back; the
        // event still passes on to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            KAE.LogEvent(this, "designer_page", "back", "item");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A parcelled designer is drawn at once from its own data. Without one, only the key
        // string is read and the header is not filled until fetchDesignerInfo returns. With an
        // empty or missing key, nothing is fetched.
        Designer designer = getIntent().getParcelableExtra("key_designer");
        String designerKey;
        if (designer == null) {
            designerKey = getIntent().getStringExtra("key_designer_key");
        } else {
            designerKey = designer.key;
            buildUi(designer);
        }
        if (!TextUtils.isEmpty(designerKey)) {
            fetchDesignerInfo(designerKey);
            fetchDesignerThemes(designerKey);
        }
    }

    /**
     * Can run twice, once from the intent data and once when the server copy arrives. Each call
     * sets the texts, images and link listener again, replacing what the earlier call set.
     */
    private void buildUi(final Designer designer) {
        setTitle(designer.name);
        mTextTitle.setText(designer.name);
        mTextDescription.setText(designer.description);
        // A non-empty link is underlined over its full length; otherwise a fixed default link is
        // shown as plain text.
        if (!TextUtils.isEmpty(designer.link)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(designer.link);
            ssb.setSpan(new UnderlineSpan(), 0, designer.link.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTextLink.setText(ssb);
        } else {
            final String defaultLink = "https://social.example/theme-studio";
            mTextLink.setText(defaultLink);
        }
        // The avatar is cropped to a circle and delivered to mAvatarTarget, with the source image
        // cached on disk. The cover loads only when present, so an empty cover leaves the top
        // image unchanged.
        Glide.with(this)
                .load(designer.icon)
                .asBitmap()
                .error(R.color.default_gray)
                .transform(new CropCircleTransformation(this))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mAvatarTarget);
        if (!TextUtils.isEmpty(designer.cover)) {
            Glide.with(this)
                    .load(designer.cover)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mTopImage);
        }
        mTextLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read when clicked, from the designer captured by this buildUi call,
                // and falls back to the same default as the displayed text. If startUrl fails, a
                // snackbar is shown instead.
                String link = designer.link;
                final String defaultLink = "https://social.example/theme-studio";
                if (TextUtils.isEmpty(designer.link)) {
                    link = defaultLink;
                }
                if (!startUrl(link)) {
                    showSnackbar(R.string.error_start_activity_url);
                }
                KAE.LogEvent(DesignerActivity.this, "designer_page", "link", "item");
            }
        });
    }

    private void fetchDesignerInfo(String key) {
        // Only success is overridden, so failures go to the default Callback handling and the
        // header keeps whatever it already shows.
        Call<ResultData<Designer>> call = RequestManager.getInstance()
                .api().fetchDesigner(key);
        call.enqueue(new RequestManager.Callback<ResultData<Designer>>() {
            @Override
            public void success(Response<ResultData<Designer>> response, ResultData<Designer> resultData) {
                Designer designer = resultData.data;
                buildUi(designer);
            }
        });
        // Both fetches hand their enqueued call to addRequest.
        addRequest(call);
    }

    private void fetchDesignerThemes(final String key) {
        // Each failure kind shows its message in the list's empty view, together with a retry
        // click. That click re-runs this fetch for the same key and shows the progress indicator.
        // The super call comes first so the base handling still runs.
        Call<ResultData<ThemeList>> call = RequestManager.getInstance()
                .api().fetchThemesOfDesigner(key);
        call.enqueue(new RequestManager.Callback<ResultData<ThemeList>>() {
            @Override
            public void clientError(Response<ResultData<ThemeList>> response, RequestManager.Error error, String msg) {
                super.clientError(response, error, msg);
                mRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchDesignerThemes(key);
                        mRecyclerView.showProgress();
                    }
                });
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                mRecyclerView.showEmptyText(e.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchDesignerThemes(key);
                        mRecyclerView.showProgress();
                    }
                });
            }

            @Override
            public void serverError(Response<ResultData<ThemeList>> response, String msg) {
                super.serverError(response, msg);
                mRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchDesignerThemes(key);
                        mRecyclerView.showProgress();
                    }
                });
            }

            // Appends the returned themes to the ThemeListAdapter attached in onCreate.
            @Override
            public void success(Response<ResultData<ThemeList>> response, ResultData<ThemeList> resultData) {
                ((ThemeListAdapter) mRecyclerView.getAdapter()).addAll(resultData.data.themeList);
            }
        });
        addRequest(call);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, including when the user returns to the page.
        KAE.LogEvent(this, "designer_page", "show", "item");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps the toolbar title view in step with the activity title; buildUi sets the designer name
     * through this override.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mToolbarTextTitle.setText(title);
    }
}
