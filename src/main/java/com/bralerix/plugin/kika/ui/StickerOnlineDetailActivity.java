/*
 * Shows the details of one sticker and lets the user download it. The sticker arrives either as a
 * parcelable extra or, when only a key is passed, from a network fetch whose callback fills mEntry
 * and then calls buildUi. buildUi fills the views in one of two ways: from the resources of
 * another installed package, when channelType is 5 and hasDownload is set, or from remote URLs
 * through Glide. It then shows the download button, the progress layout or the downloaded button,
 * depending on the local file and on any downloader DownloadManager already holds for this
 * sticker. Download progress comes back through DetailStickerDownloadListener, which onDestroy
 * removes from the downloader.
 */
package com.bralerix.plugin.kika.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.download.DownloadInfo;
import com.bralerix.plugin.kika.download.DownloadListener;
import com.bralerix.plugin.kika.download.DownloadManager;
import com.bralerix.plugin.kika.download.Downloader;
import com.bralerix.plugin.kika.glide.ImeGlideModule;
import com.bralerix.plugin.kika.model.app.Item;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.Sticker;
import com.bralerix.plugin.kika.model.app.StickerList;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.sticker.StickerDownloadListener;
import com.bralerix.plugin.kika.utils.GooglePlay;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, and onClick reacts only to the download button.
 */
public class StickerOnlineDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImagePreview;
    private ImageView mImageStickerIcon;
    private TextView mTextStickerName;
    private TextView mTextStickerDesc;
    private ProgressBar mProgressBar;
    // sticker Download
    private Button mBtnStickerDownload;
    private Button mBtnStickerDownloaded;
    private ProgressBar mProgressStickerDownload;
    private TextView mTextDownloadPercent;
    private RelativeLayout mLayoutDownload;
    /**
     * Found in DownloadManager by buildUi or created by startStickerDownload, and onDestroy
     * detaches mDownloadListener from it.
     */
    private Downloader mDownloader;
    // sticker detail
    private Sticker mEntry;
    private String mStickerKey;
    /**
     * Read from the "sticker_index" extra, defaulting to 0, and used only in the download-click
     * event.
     */
    private int mPosition = 0;

    /**
     * Created lazily and then reused, so buildUi and startStickerDownload register the same
     * instance and onDestroy can remove exactly that one.
     */
    private DetailStickerDownloadListener mDownloadListener;

    /**
     * Needs the views bound in onCreate first. When mEntry is null it only hides the spinner,
     * which is what happens after a fetch that returned no stickers.
     */
    private void buildUi() {
        mProgressBar.setVisibility(View.GONE);
        if (mEntry != null) {
            // The sticker lives in another installed package, so its name, description and images
            // are read from that package's own resources, with jumpTarget as the package name.
            if (mEntry.channelType == 5 && mEntry.hasDownload) {
                Context context = null;
                try {
                    // If the package is not found, context stays null and the whole resource block
                    // is skipped, leaving the text and image views unfilled.
                    context = createPackageContext(mEntry.jumpTarget, Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        // Resources of another package are looked up by name at runtime, because
                        // their ids are not known when this class is compiled.
                        int resId = resources.getIdentifier("app_name", "string", mEntry.jumpTarget);
                        mTextStickerName.setText(resources.getString(resId));

                        resId = resources.getIdentifier("sticker_desc", "string", mEntry.jumpTarget);
                        mTextStickerDesc.setText(resources.getString(resId));

                        resId = resources.getIdentifier("keyboard_show", "drawable", mEntry.jumpTarget);
                        Drawable drawable = ContextCompat.getDrawable(context, resId);
                        if (drawable != null) {
                            mImagePreview.setImageDrawable(drawable);
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImagePreview.getLayoutParams();
                            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
                            // Fits the preview to the full screen width and keeps its aspect
                            // ratio: a 720x360 drawable on a 1080-pixel-wide screen gets height
                            // 1080 / 720 * 360 = 540. The 1f turns this into float division, so
                            // the ratio is not cut to an integer.
                            params.height = (int) (outMetrics.widthPixels * 1f / width * height);
                            params.width = outMetrics.widthPixels;
                            mImagePreview.setLayoutParams(params);
                        }
                        mImagePreview.setVisibility(View.VISIBLE);
                        resId = resources.getIdentifier("ic_icon", "drawable", mEntry.jumpTarget);
                        mImageStickerIcon.setImageDrawable(ContextCompat.getDrawable(context, resId));
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // Remote path: the icon shows a gray placeholder while it loads and on error, and
                // the preview spinner stays visible until the listener below hides it.
                Glide.with(StickerOnlineDetailActivity.this).load(mEntry.icon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.color.default_gray).placeholder(R.color.default_gray)
                        .into(mImageStickerIcon);
                mProgressBar.setVisibility(View.VISIBLE);
                Glide.with(mImagePreview.getContext())
                        .load(mEntry.hdImage)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new ImeGlideModule.ImeRequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // The spinner is hidden on failure as well as on success.
                                // Returning false leaves Glide's default handling of the target in
                                // place.
                                super.onException(e, model, target, isFirstResource);
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mImagePreview);
                mTextStickerName.setText(mEntry.name);
                mTextStickerDesc.setText(mEntry.description);
            }
            // The downloader lookup uses zipPackage for channelType 1 and stickerKey for every
            // other type.
            if (mEntry.channelType == 1) {
                mDownloader = DownloadManager.getInstance().getDownloader(mEntry.zipPackage);
            } else {
                mDownloader = DownloadManager.getInstance().getDownloader(mEntry.stickerKey);
            }
            // Because && binds tighter than ||, this reads as hasDownload && ((localPath non-empty
            // && file exists) || channelType == 5). For example, a downloaded type-5 sticker with
            // no localPath still shows the downloaded button.
            if (mEntry.hasDownload && (!TextUtils.isEmpty(mEntry.localPath)
                    && (new File(mEntry.localPath).exists())
                    || mEntry.channelType == 5)) {
                mBtnStickerDownload.setVisibility(View.GONE);
                mLayoutDownload.setVisibility(View.GONE);
                mBtnStickerDownloaded.setVisibility(View.VISIBLE);
            } else if (mDownloader != null) {
                mBtnStickerDownload.setVisibility(View.GONE);
                mLayoutDownload.setVisibility(View.VISIBLE);
                mProgressStickerDownload.setVisibility(View.VISIBLE);
                if (mDownloadListener == null) {
                    mDownloadListener = new DetailStickerDownloadListener();
                }
                mDownloader.putListener(mDownloadListener);
                mDownloader.putListener(new StickerDownloadListener());
            } else {
                mBtnStickerDownload.setVisibility(View.VISIBLE);
                mLayoutDownload.setVisibility(View.GONE);
                mProgressStickerDownload.setVisibility(View.GONE);
            }
            if (mEntry != null) {
                KAE.LogEvent(this, "sticker_details", "show", "page", "n", mEntry.name);
            }
        }
    }

    /**
     * Runs asynchronously. On success the first sticker in the list replaces mEntry; an empty or
     * null list keeps the old value. buildUi runs in either case, and the call is handed to
     * addRequest.
     */
    private void fetch(String key) {
        Call<ResultData<StickerList>> call = RequestManager.getInstance().api().fetchStickerDetail(key);
        call.enqueue(new RequestManager.Callback<ResultData<StickerList>>() {
            @Override
            public void success(Response<ResultData<StickerList>> response, ResultData<StickerList> data) {
                List<Sticker> entries = data.data.stickerList;
                if (entries != null && entries.size() > 0) {
                    mEntry = entries.get(0);
                }
                buildUi();
            }
        });
        addRequest(call);
    }

    private void initView() {
        mBtnStickerDownload.setOnClickListener(this);
        // Tint the spinner, except on Samsung devices below API 21
        if (!Build.MANUFACTURER.equals("samsung") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mutate() gives this spinner its own drawable state, so the color filter does not
            // tint other views that share the same drawable.
            mProgressBar.getIndeterminateDrawable().mutate().setColorFilter(getTitleColor(), PorterDuff.Mode.SRC_ATOP);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.title_sticker));
    }

    /**
     * Only the item key is passed, so the opened screen has no "sticker_data" extra and loads its
     * details through fetch.
     */
    public static Intent newIntent(Context context, Item item) {
        Intent intent = new Intent(context, StickerOnlineDetailActivity.class);
        intent.putExtra("key_item", item.key);
        return intent;
    }

    /**
     * Mirrors download state onto this screen's views, with null checks before each view is
     * touched.
     */
    class DetailStickerDownloadListener implements DownloadListener {

        @Override
        @SuppressLint("SetTextI18n")
        public void processing(DownloadInfo info) {
            if (mProgressStickerDownload != null && mTextDownloadPercent != null) {
                mProgressStickerDownload.setProgress(info.getPercent());
                // info.getPercent() of 42 sets the bar to 42 and the label to "42%".
                mTextDownloadPercent.setText(info.getPercent() + "%");
            }
        }

        @Override
        public void success(Downloader downloader, DownloadInfo info) {
            if (mBtnStickerDownload != null && mBtnStickerDownloaded != null && mLayoutDownload != null) {
                // Reads back the Sticker that startStickerDownload attached as the download
                // object. The downloaded button is shown only when that sticker has hasDownload
                // set; otherwise the download button returns.
                Sticker sticker = (Sticker) info.getDownloadObj();
                if (sticker != null && sticker.hasDownload) {
                    mBtnStickerDownload.setVisibility(View.GONE);
                    mBtnStickerDownloaded.setVisibility(View.VISIBLE);
                    mLayoutDownload.setVisibility(View.GONE);
                } else {
                    mBtnStickerDownload.setVisibility(View.VISIBLE);
                    mBtnStickerDownloaded.setVisibility(View.GONE);
                    mLayoutDownload.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void failed(Downloader downloader, DownloadInfo info, int errorCode) {
            if (mBtnStickerDownload != null && mBtnStickerDownloaded != null && mLayoutDownload != null) {
                // Restores the download button so the user can try again.
                mBtnStickerDownload.setVisibility(View.VISIBLE);
                mLayoutDownload.setVisibility(View.GONE);
                mBtnStickerDownloaded.setVisibility(View.GONE);
            }
        }

        /**
         * Paused, canceled, waited and prepared leave the views as they are.
         */
        @Override
        public void paused(Downloader downloader, DownloadInfo info) {

        }

        @Override
        public void canceled(Downloader downloader, DownloadInfo info) {

        }

        @Override
        public void waited(DownloadInfo info) {

        }

        @Override
        public void prepared(DownloadInfo info) {

        }
    }

    /**
     * The parcelable "sticker_data" extra takes precedence over "key_item". When neither is
     * present, the screen keeps its layout defaults and nothing is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sticker_details);
        Intent intent = getIntent();
        if (intent != null) {
            mEntry = intent.getParcelableExtra("sticker_data");
            mStickerKey = intent.getStringExtra("key_item");
            mPosition = intent.getIntExtra("sticker_index", 0);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mImagePreview = (ImageView) findViewById(R.id.image_preview);
        mImageStickerIcon = (ImageView) findViewById(R.id.sticker_icon);
        mTextStickerName = (TextView) findViewById(R.id.sticker_name);
        mTextStickerDesc = (TextView) findViewById(R.id.description);
        mBtnStickerDownload = (Button) findViewById(R.id.btn_download);
        mBtnStickerDownloaded = (Button) findViewById(R.id.btn_downloaded);
        mProgressStickerDownload = (ProgressBar) findViewById(R.id.download_progress);
        mTextDownloadPercent = (TextView) findViewById(R.id.text_download_percent);
        mLayoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
        // Runs before buildUi or fetch, so the spinner tint and toolbar are set up before any
        // content arrives.
        initView();
        if (mEntry != null) {
            buildUi();
        } else if (!TextUtils.isEmpty(mStickerKey)) {
            fetch(mStickerKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's listener is detached; the downloader itself is not stopped.
        if (mDownloader != null && mDownloadListener != null) {
            mDownloader.removeListener(mDownloadListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For channelType 5 the store page for jumpTarget opens instead of a download. Otherwise both
     * buttons are hidden, a fresh downloader is built, listeners and settings are attached, and
     * DownloadManager starts it.
     */
    private void startStickerDownload(Sticker sticker) {
        if (sticker.channelType == 5) {
            GooglePlay.gotoGooglePlay(this, sticker.jumpTarget);
        } else {
            mBtnStickerDownload.setVisibility(View.GONE);
            mBtnStickerDownloaded.setVisibility(View.GONE);
            mLayoutDownload.setVisibility(View.VISIBLE);
            // onClick passes mEntry as sticker, so this check matches the outer one.
            if (mEntry.channelType != 5) {
                mDownloader = Sticker.newDownloader(getApplicationContext(), mEntry);
            }

            // Attaching the sticker here is what lets DetailStickerDownloadListener.success decide
            // which button to show.
            mDownloader.getLoadInfo().setDownloadObj(sticker);
            mDownloader.setPriority(1);
            mDownloader.putListener(new StickerDownloadListener());
            if (mDownloadListener == null) {
                mDownloadListener = new DetailStickerDownloadListener();
            }
            mDownloader.putListener(mDownloadListener);
            mDownloader.getLoadInfo().setType(1);
            // Start is called last, after priority, type and both listeners are in place, so no
            // progress callback is missed.
            DownloadManager.getInstance().start(mDownloader);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mBtnStickerDownload) {
            // The download click is logged with the sticker name and its list position from
            // mPosition.
            if (mEntry != null) {
                Map<String, String> map = new HashMap<>();
                map.put("name", mEntry.name);
                map.put("index", String.valueOf(mPosition));
                KAE.LogEvent(this, "sticker_details", "download_click",
                        "item", map);
            }
            startStickerDownload(mEntry);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow finishes the screen with its exit transition, and the item
            // still passes to super.
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }
}
