/*
 * The data payload of the emojis call, holding its packs.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class EmojiList {
    public List<Emoji> emojiList;
}
