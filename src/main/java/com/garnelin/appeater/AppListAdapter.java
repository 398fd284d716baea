/*
 * Binds a list of AppEntry items to recycled app rows. Each row shows an icon loaded in the
 * background, a label, a detail line chosen by the sort mode, and lock and action buttons chosen
 * by the filter mode. getView builds or reuses a PageViewHolder kept in the row's tag. It then
 * wires click listeners that receive this adapter, the holder and the entry, so updateButtons,
 * updateStatusText and updateSelection can be called back to refresh a single row. setFilterMode
 * redraws all rows, while the sort mode is fixed for the adapter's lifetime.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppEntry> {
    AppListFragment fragment;
    PageActionHandler selectionListener;

    /**
     * The same list object given to the constructor and to ArrayAdapter. getView indexes into it
     * directly, so a position must lie within its size.
     */
    private ArrayList<AppEntry> apps;
    /**
     * Set only at construction. It picks the detail line in getView: 1 and 2 pass the mode to
     * formatDate, 4 shows system or user app, 5 recently used, 6 enabled state, 7 lock state, and
     * any other value shows the size.
     */
    private int sortMode;
    /**
     * Changed only through setFilterMode. It picks the action-button icon in updateButtons.
     */
    private int filterMode;

    private Drawable trashIcon;
    private Drawable eyeOpenIcon;
    private Drawable eyeClosedIcon;

    private Drawable lockClosedIcon;
    private Drawable lockOpenIcon;

    public AppListAdapter(AppListFragment fragment, ArrayList<AppEntry> items, int sortMode, int filterMode, PageActionHandler selectionListener) {
        super(fragment.getActivity(), R.layout.view_app, items);
        this.fragment = fragment;
        this.selectionListener = selectionListener;

        apps = items;
        this.sortMode = sortMode;
        this.filterMode = filterMode;

        // Load the icons
        trashIcon = fragment.getResources().getDrawable(R.drawable.ic_action_trash);
        // The drawables are loaded once per adapter, and the same instances are set on every row
        // instead of being loaded per getView call.
        eyeOpenIcon = fragment.getResources().getDrawable(R.drawable.ic_action_eye_open);
        eyeClosedIcon = fragment.getResources().getDrawable(R.drawable.ic_action_eye_closed);
        lockClosedIcon = fragment.getResources().getDrawable(R.drawable.ic_action_lock_closed);
        lockOpenIcon = fragment.getResources().getDrawable(R.drawable.ic_action_lock_open);
    }

    /**
     * Locked (ignored) apps show the closed lock and an INVISIBLE action button, which keeps its
     * space in the row. Other apps show the open lock and an action icon chosen by filterMode: 0
     * gives the trash icon, 1 gives an eye reflecting the disabled state. Any other filterMode
     * leaves whatever drawable the recycled button already had.
     */
    final void updateButtons(ImageButton lockButton, ImageButton deleteButton, AppEntry app) {
        // Update the appropriate icons
        if (app.isIgnored()) {
            lockButton.setImageDrawable(lockClosedIcon);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            lockButton.setImageDrawable(lockOpenIcon);
            deleteButton.setVisibility(View.VISIBLE);
            switch (filterMode) {
                case 0:
                    deleteButton.setImageDrawable(trashIcon);
                    break;
                case 1:
                    // Is this app disabled?
                    if (app.isDisabled()) {
                        deleteButton.setImageDrawable(eyeClosedIcon);
                    } else {
                        deleteButton.setImageDrawable(eyeOpenIcon);
                    }
                    break;
            }
        }
    }

    /**
     * Only refreshes the lock-status text, so it does nothing unless sortMode is 7. That is the
     * one mode where getView puts locked or unlocked in the detail line; in other modes that line
     * holds different data that must not be overwritten.
     */
    void updateStatusText(TextView detailText, AppEntry app) {
        // Only update if we are in the appropriate sort mode
        if (sortMode != 7) {
            return;
        }

        if (app.isIgnored()) {
            detailText.setText(fragment.getString(R.string.locked));
        } else {
            detailText.setText(fragment.getString(R.string.unlocked));
        }
    }

    public ArrayList<AppEntry> getApps() {
        return apps;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for visible rows, and updateButtons
     * then reads the new filterMode.
     */
    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
        notifyDataSetChanged();
    }

    /**
     * Selection is refused while the AppManager batch is running and for ignored apps. Otherwise
     * onPageSelected is called with the entry, and app.selected is read only after that call to
     * set the checkmark.
     */
    public void updateSelection(ImageView checkMark, AppEntry app) {
        // Is uninstall running?
        if (!AppManager.getInstanceWithCallback(fragment, fragment).isBatchRunning()) {
            if (!app.isIgnored()) {
                selectionListener.onPageSelected(app);

                // Show the checkmark if the app is selected
                checkMark.setVisibility(app.selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Reuses convertView when one is given; the holder cached in its tag avoids repeated
     * findViewById calls. Every piece of per-row state (preview drawable and visibility, texts,
     * buttons, listeners) is reassigned on each call, because a recycled row still carries the
     * previous entry's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Do we have a cached view?
        PageViewHolder pViewHolder;

        if(convertView == null) {
            LayoutInflater vi = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters from the list parent are not
            // applied to the row root.
            convertView = vi.inflate(R.layout.view_app, null);

            // Put all of the views inside a ViewHolder so we don't look them up again on the next pass
            pViewHolder = new PageViewHolder();
            pViewHolder.iconView = (ImageView)convertView.findViewById(R.id.imageView_icon);
            pViewHolder.titleView = (TextView)convertView.findViewById(R.id.textView_name);
            pViewHolder.detailView = (TextView)convertView.findViewById(R.id.textView_details);
            pViewHolder.previewView = (ImageView)convertView.findViewById(R.id.imageView_selected);
            pViewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.layout_appInfo);

            pViewHolder.firstButton = (ImageButton) convertView.findViewById(R.id.imageButton_lock);
            pViewHolder.secondButton = (ImageButton) convertView.findViewById(R.id.imageButton_delete);

            // Save the view holder
            convertView.setTag(pViewHolder);
        } else {
            // Get the existing view holder
            pViewHolder = (PageViewHolder)convertView.getTag();
        }

        AppEntry pageEntry = apps.get(position);

        // Set the preview icon
        if (pageEntry.isSystemApp()) {
            pViewHolder.previewView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.app_selected_system));
        } else {
            pViewHolder.previewView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.app_selected));
        }

        // Should the preview be visible?
        pViewHolder.previewView.setVisibility(pageEntry.selected ? View.VISIBLE : View.INVISIBLE);

        // Cancel the handler immediately so we don't load the same thing twice
        if (pViewHolder.handler != null) {
            pViewHolder.handler.cancel(true);
        }

        // Can we reuse this thing?
        if (pViewHolder.iconView.getTag() == null || !pViewHolder.iconView.getTag().equals(pageEntry.getPackageName())) {
            // Clear the icon then start a new load
            pViewHolder.iconView.setImageDrawable(null);
            // A new AppIconTask starts only when the icon view's tag is missing or differs from
            // this entry's package name. The image is cleared first so a recycled row does not
            // show the previous app's icon while loading.
            pViewHolder.handler = new AppIconTask(fragment, pViewHolder.iconView);
            pViewHolder.handler.execute(pageEntry);
        }

        // Save the name
        String friendlyName = pageEntry.getLabel();

        // Should we show version names?
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Read on every bind, so changing the preference shows on the next redraw without
        // recreating the adapter. For example, label Maps with version 10.2 becomes "Maps 10.2".
        if (preferences.getBoolean("pref_showAppVersion", false)) {
            friendlyName += " " + pageEntry.getVersionName();
        }

        pViewHolder.titleView.setText(friendlyName);

        // Set the detail text for the current sort mode
        switch (sortMode) {
            case 1:
                pViewHolder.detailView.setText(pageEntry.formatDate(1));
                break;
            case 2:
                pViewHolder.detailView.setText(pageEntry.formatDate(2));
                break;
            case 4:
                pViewHolder.detailView.setText(fragment.getString(pageEntry.isSystemApp() ? R.string.systemApp : R.string.userApp));
                break;
            case 5:
                // An index of 0 or more counts as recently used; a negative index means not
                // recently used.
                pViewHolder.detailView.setText(fragment.getString(pageEntry.index >= 0 ? R.string.recentlyUsed : R.string.notRecentlyUsed));
                break;
            case 6:
                pViewHolder.detailView.setText(fragment.getString(pageEntry.isDisabled() ? R.string.disabled : R.string.enabled));
                break;
            case 7:
                pViewHolder.detailView.setText(fragment.getString(pageEntry.isIgnored() ? R.string.locked : R.string.unlocked));
                break;
            default:
                // Set the size text
                pViewHolder.detailView.setText(pageEntry.formatSize());
                break;
        }

        // Appended after the switch in every mode except 4, where the text already says system or
        // user app. For example, in size mode a system app shows its size, a space, then the
        // notice.
        if (sortMode != 4 && pageEntry.isSystemApp()) {
            // Append the system app notice to the end
            pViewHolder.detailView.setText(pViewHolder.detailView.getText() + " " + fragment.getString(R.string.systemAppNotice));
        }

        // Update the buttons (mode-specific)
        updateButtons(pViewHolder.firstButton, pViewHolder.secondButton, pageEntry);

        // Set the appropriate click listeners
        pViewHolder.rowLayout.setOnClickListener(new ListItemClickListener(this, pViewHolder, pageEntry));
        // Listeners are recreated on each bind so they capture the current entry, not the one a
        // recycled row showed before.
        pViewHolder.rowLayout.setOnLongClickListener(new PageLongClickListener(this, pageEntry));
        pViewHolder.firstButton.setOnClickListener(new PageClickListener(this, pageEntry, pViewHolder));
        pViewHolder.secondButton.setOnClickListener(new PageActionClickListener(this, pageEntry, pViewHolder));

        return convertView;
    }
}
