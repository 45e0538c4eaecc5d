package com.bralerix.plugin.kika.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.LayoutItemEntry;
import com.bralerix.plugin.kika.model.app.LayoutItem;
import com.bralerix.plugin.kika.ui.CategoryThemesActivity;
import com.bralerix.plugin.kika.ui.DesignerActivity;
import com.bralerix.plugin.kika.ui.DesignersActivity;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;

/**
 * A row of a layout list; a tap on it opens what its entry leads to.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setEntry(LayoutItemEntry entry);

    /**
     * A theme opens its detail; a section opens its designer's page, the designers list or its
     * category's themes, as its type says.
     */
    protected void clickContent(View view, LayoutItemEntry entry) {
        Context context = view.getContext();
        LayoutItem section = entry.section;
        Intent intent;
        if (entry.theme != null) {
            intent = ThemeDetailActivity.newIntent(context, entry.theme);
        } else if ("designer".equals(section.type)) {
            intent = DesignerActivity.newIntent(context, section.designer);
        } else if ("designers".equals(section.type)) {
            intent = new Intent(context, DesignersActivity.class);
        } else {
            intent = CategoryThemesActivity.newIntent(context, section.category.key, section.title);
        }
        context.startActivity(intent);
        KAE.LogEvent(context, "layout", "click", "item", "n", entry.getTitle());
    }
}
