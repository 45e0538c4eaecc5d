/*
 * Declares the store server's GET endpoints, each relative to RequestManager's base URL and each
 * answering a ResultData whose data is the listed type. Path keys are put into the URL, and
 * Retrofit percent-encodes them, so a key with a slash stays one path segment.
 */
package com.bralerix.plugin.kika.request;

import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.EmojiList;
import com.bralerix.plugin.kika.model.app.LayoutList;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.SoundList;
import com.bralerix.plugin.kika.model.app.StickerList;
import com.bralerix.plugin.kika.model.app.ThemeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The calls of the store server.
 */
public interface StoreApi {
    @GET("home")
    Call<ResultData<LayoutList>> fetchHomePage();

    @GET("designers")
    Call<ResultData<LayoutList>> fetchDesignersPage();

    @GET("categories/{key}/themes")
    Call<ResultData<ThemeList>> fetchCategoryThemes(@Path("key") String key);

    @GET("designers/{key}")
    Call<ResultData<Designer>> fetchDesigner(@Path("key") String key);

    @GET("designers/{key}/themes")
    Call<ResultData<ThemeList>> fetchThemesOfDesigner(@Path("key") String key);

    @GET("themes")
    Call<ResultData<ThemeList>> fetchThemes();

    @GET("stickers")
    Call<ResultData<StickerList>> fetchStickers();

    /**
     * The detail comes back wrapped in a StickerList rather than as a single Sticker.
     */
    @GET("stickers/{key}")
    Call<ResultData<StickerList>> fetchStickerDetail(@Path("key") String key);

    @GET("emojis")
    Call<ResultData<EmojiList>> fetchEmojis();

    @GET("sounds")
    Call<ResultData<SoundList>> fetchSounds();
}
