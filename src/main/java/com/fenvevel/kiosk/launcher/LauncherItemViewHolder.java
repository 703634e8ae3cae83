/*
 * Caches the icon and title views of one RecyclerView item, found once by id in the constructor.
 */
package com.fenvevel.kiosk.launcher;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevel.kiosk.KioskIds;

public final class LauncherItemViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageView icon;

    public final AppCompatTextView title;

    public LauncherItemViewHolder(View view) {
        super(view);
        // findViewById yields null when the id is absent; a view of another type makes the cast
        // throw.
        this.icon = (AppCompatImageView) view.findViewById(KioskIds.img_launcher_item_icon);
        this.title = (AppCompatTextView) view.findViewById(KioskIds.txt_launcher_item_title);
    }
}
