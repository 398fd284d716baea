/*
 * Keeps one app list row's views together so the listeners can refresh them directly, along with
 * the row's icon task.
 */
package com.garnelin.appeater;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * App list item view holder
 */
class PageViewHolder {
    RelativeLayout rowLayout;
    ImageView previewView;
    ImageView iconView;
    TextView titleView;
    TextView detailView;
    ImageButton firstButton;
    ImageButton secondButton;
    AppIconTask handler;
}
