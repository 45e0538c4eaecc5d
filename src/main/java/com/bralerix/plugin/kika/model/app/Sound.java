/*
 * A sound pack as listed by the sounds call: a name and an icon.
 */
package com.bralerix.plugin.kika.model.app;

public class Sound {
    public String name;
    public String icon;
}
