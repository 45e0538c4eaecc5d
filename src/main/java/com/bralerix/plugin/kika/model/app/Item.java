package com.bralerix.plugin.kika.model.app;

/**
 * Anything of the store that is opened by its key.
 */
public class Item {
    public String key;
}
