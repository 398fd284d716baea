/*
 * Caches one history row's views and its pending icon task, stored as the row view's tag.
 */
package com.garnelin.appeater;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	HistoryIconTask iconTask;
	ImageView icon;
	TextView nameView;
	TextView detailsView;
	ImageButton storeButton;
}
