/*
 * An emoji pack as the server lists it; cards show its name and icon.
 */
package com.bralerix.plugin.kika.model.app;

public class Emoji {
    public String name;
    public String icon;
    public String pkgName;
    public String url;
}
