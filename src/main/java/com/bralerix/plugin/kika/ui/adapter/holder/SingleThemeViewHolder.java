/*
 * Wraps one item_theme_single row for a RecyclerView. The static holder factory inflates the
 * layout, the constructor finds the SingleThemeView inside it, and setTheme passes each bound
 * Theme straight to that view.
 */
package com.bralerix.plugin.kika.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.widget.SingleThemeView;

public class SingleThemeViewHolder extends RecyclerView.ViewHolder {
    public SingleThemeView themeView;

    public SingleThemeViewHolder(View itemView) {
        super(itemView);
        themeView = (SingleThemeView) itemView.findViewById(R.id.item);
    }

    /**
     * The type argument is not used, so every call inflates the same layout without attaching it
     * to the parent.
     */
    public static SingleThemeViewHolder holder(LayoutInflater inflater, ViewGroup parent,
                                               int type) {
        return new SingleThemeViewHolder(inflater.inflate(R.layout.item_theme_single, parent, false));
    }

    public void setTheme(Theme entry) {
        themeView.setTheme(entry);
    }
}
