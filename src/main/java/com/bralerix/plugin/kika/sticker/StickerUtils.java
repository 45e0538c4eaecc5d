package com.bralerix.plugin.kika.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralerix.plugin.kika.ui.StickerOnlineDetailActivity;

public class StickerUtils {

    /**
     * Opens the sticker detail for the key; index is the sticker's place in the list it was
     * tapped in.
     */
    public static void gotoStickerDetailActivity(Context context, String key, int index) {
        Intent intent = new Intent(context, StickerOnlineDetailActivity.class);
        intent.putExtra("key_item", key);
        intent.putExtra("sticker_index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
