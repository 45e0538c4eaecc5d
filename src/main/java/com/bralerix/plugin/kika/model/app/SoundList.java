/*
 * The data payload of the sounds call, holding its packs.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class SoundList {
    public List<Sound> soundList;
}
