/*
 * Shows cards for the last installed, last updated and last active app, plus an ad card, and wires
 * their buttons to AppManager. On each resume, reload refreshes AppManager. Then bindAppInfo fills
 * the entry fields and views, bindClickListeners attaches the button listeners, and
 * updateButtonStates derives visibility, icons and labels from each entry's pinned and ignored
 * flags. The last-active card switches between a usage-access prompt and normal handling. The
 * listener classes read the three entry fields on each click and call back into bindAppInfo and
 * updateButtonStates, while AppManager reports back through onDone(boolean).
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Implements CompletionCallback so AppManager can report back; every getInstanceWithCallback call
 * here passes the fragment itself as the callback.
 */
public class MainFragment extends Fragment implements CompletionCallback {

    /**
     * Entries currently bound to the cards. bindAppInfo sets them, and updateButtonStates and the
     * listener classes read them, so they must be bound before any button state is drawn or any
     * click arrives.
     */
    AppEntry lastInstalledInfo;
    AppEntry lastUpdatedInfo;
    AppEntry lastActiveInfo;

    /**
     * Text colours of the last-active name view, captured before the first orange highlight; null
     * until the usage-access prompt has been shown once.
     */
    private ColorStateList defaultTextColors;

    /**
     * Full refresh, run on every resume and whenever AppManager reports completion with reload set
     * to true.
     */
    public void reload() {
        // Runs first so that the cards below are bound from AppManager's state after this call.
        AppManager.getInstanceWithCallback(this, this).refreshWithPrefs();
        refreshCards();
        setupAdCard();
    }

    private void refreshCards() {
        // bindAppInfo must come before bindClickListeners, because its final updateButtonStates
        // call dereferences the entry fields that bindAppInfo sets.
        bindAppInfo();
        bindClickListeners();
        // The access check runs last because the prompt overwrites the name and details text that
        // bindAppInfo just wrote, and hides the delete and lock buttons that updateButtonStates
        // may have shown.
        if(!AppManager.getInstance(getActivity()).hasUsageAccess()) {
            showUsageAccessPrompt();
        } else {
            bindLastActiveGranted();
        }
    }

    /**
     * Fills the ad card from the stored AD_MODE, which onDestroyView alternates, and sets the
     * card's starting visibility.
     */
    private void setupAdCard() {
        RelativeLayout adLayout = (RelativeLayout) getView().findViewById(R.id.ad_layout);
        View adSpacingView = getView().findViewById(R.id.ad_spacing_view);
        ImageView adIconView = (ImageView) getView().findViewById(R.id.imageView_ad_hint);
        TextViewRoboto adTextViewForHintTextView1 = (TextViewRoboto) getView().findViewById(R.id.textView_ad_hint_1);
        TextViewRoboto adTextViewForHintTextView2 = (TextViewRoboto) getView().findViewById(R.id.textView_ad_hint_2);
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
        // An unset mode reads as 1. For example, a first run shows mode 1, and once the view is
        // destroyed, mode 0 is stored for the next time.
        switch (mSharedPreferences.getInt("AD_MODE", 1)) {
            case 0:
                adIconView.setImageResource(R.drawable.icon);
                adTextViewForHintTextView1.setText(R.string.adHint1);
                adTextViewForHintTextView2.setText(R.string.adHint2);
                adLayout.setOnClickListener(new RefreshClickListener(this, this));
                break;
            case 1:
                adIconView.setImageResource(R.drawable.one_second_song);
                adTextViewForHintTextView1.setText(R.string.oneSecondSongHint1);
                adTextViewForHintTextView2.setText(R.string.oneSecondSongHint2);
                adLayout.setOnClickListener(new OpenGameLinkListener(this, this));
                break;
            // Any other stored value leaves the icon, texts and click listener as they were, but
            // the visibility below is still applied.
            default:
                //unknown mode so do nothing
                break;
        }
        // Defaults to false, so without that preference the card and its spacer start hidden.
        boolean showAdInitially = mSharedPreferences.getBoolean("SHOW_AD_INITIALLY", false);
        adLayout.setVisibility(showAdInitially ? View.VISIBLE : View.GONE);
        adSpacingView.setVisibility(showAdInitially ? View.VISIBLE : View.GONE);
        //Let the billing callback decide whether the ad card stays visible
        AppUtils.setupBilling(getActivity(), new AdVisibilityHandler(this, adLayout, adSpacingView, mSharedPreferences));
    }

    /**
     * Turns the last-active card into a request for usage access when AppManager reports that none
     * is granted.
     */
    private void showUsageAccessPrompt() {
        TextViewRoboto lastActiveName = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveName);
        TextViewRoboto lastActiveTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastActive);
        TextViewRoboto lastActiveDetails = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveDetails);
        lastActiveName.setText(getString(R.string.usageAccess1));
        lastActiveTextView.setText(getString(R.string.usageAccess2));
        lastActiveDetails.setText(getString(R.string.usageAccess3));

        // Captured only once and before the orange highlight, so a repeated prompt does not store
        // orange as the colour to restore.
        if(defaultTextColors == null) {
            defaultTextColors = lastActiveName.getTextColors();
        }
        //highlight it
        lastActiveName.setTextColor(getResources().getColor(R.color.material_orange));
        lastActiveTextView.setTextColor(getResources().getColor(R.color.material_orange));
        lastActiveDetails.setTextColor(getResources().getColor(R.color.material_orange));

        //Hide the delete and lock buttons
        LinearLayout lastActiveDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveDelete);
        LinearLayout lastActiveLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveLock);
        // These buttons act on lastActiveInfo, so they stay hidden while access is missing, even
        // though updateButtonStates shows them for a non-pinned entry on each refresh.
        lastActiveDeleteLayout.setVisibility(View.GONE);
        lastActiveLockLayout.setVisibility(View.GONE);

        //a click opens the usage access settings
        RelativeLayout lastActiveLayout = (RelativeLayout) getView().findViewById(R.id.layout_lastActive);
        lastActiveLayout.setOnClickListener(new UsageAccessClickListener(this));
        // Cleared so that a long press does not open the app menu for the entry while the prompt
        // is shown.
        lastActiveLayout.setOnLongClickListener(null);
    }

    /**
     * Restores the normal last-active card; it runs on every refresh that has access, not only
     * after a prompt.
     */
    private void bindLastActiveGranted() {
        //no more prompt - restore original settings
        RelativeLayout lastActiveLayout = (RelativeLayout) getView().findViewById(R.id.layout_lastActive);
        lastActiveLayout.setOnClickListener(new LastActiveClickListener(this, this));
        // The last-active card gets its listeners only here, unlike the other two cards, whose
        // listeners are set once in onActivityCreated.
        lastActiveLayout.setOnLongClickListener(new LastActiveLongClickListener(this, this));

        TextViewRoboto lastActiveName = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveName);
        TextViewRoboto lastActiveTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastActive);
        TextViewRoboto lastActiveDetails = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveDetails);
        // bindAppInfo has already rewritten the name and details, so only the heading needs
        // resetting here.
        lastActiveTextView.setText(getString(R.string.lastActive));

        // Null means the prompt was never shown in this instance, so the views still carry their
        // layout colours.
        if(defaultTextColors != null) {
            lastActiveName.setTextColor(defaultTextColors);
            lastActiveTextView.setTextColor(defaultTextColors);
            lastActiveDetails.setTextColor(defaultTextColors);
        }
    }

    /**
     * lastInstalledInfo comes from getLastInstalledApp and lastUpdatedInfo from getLastUpdatedApp. All three
     * must be non-null, since getLabel is called on each.
     */
    public void bindAppInfo() {
        // Each call re-fetches the entry, replacing the objects the listeners read on their next
        // click.
        lastInstalledInfo = AppManager.getInstanceWithCallback(this, this).getLastInstalledApp();
        lastUpdatedInfo = AppManager.getInstanceWithCallback(this, this).getLastUpdatedApp();
        lastActiveInfo = AppManager.getInstanceWithCallback(this, this).getMostRecentApp();

        ImageView lastInstalledIcon = (ImageView) getView().findViewById(R.id.imageView_lastInstalledIcon);
        ImageView lastUpdatedIcon = (ImageView) getView().findViewById(R.id.imageView_lastUpdatedIcon);
        ImageView lastActiveIcon = (ImageView) getView().findViewById(R.id.imageView_lastActiveIcon);

        //Load the icons in background tasks
        AppIconTask lastInstalledIconTask = new AppIconTask(this, lastInstalledIcon);
        lastInstalledIconTask.execute(lastInstalledInfo);
        AppIconTask lastUpdatedIconTask = new AppIconTask(this, lastUpdatedIcon);
        lastUpdatedIconTask.execute(lastUpdatedInfo);
        AppIconTask lastActiveIconTask = new AppIconTask(this, lastActiveIcon);
        lastActiveIconTask.execute(lastActiveInfo);

        TextViewRoboto lastInstalledNameTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastInstalledName);
        TextViewRoboto lastUpdatedNameTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastUpdatedName);
        TextViewRoboto lastActiveNameTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveName);
        String lastInstalledName = lastInstalledInfo.getLabel();
        String lastUpdatedName = lastUpdatedInfo.getLabel();
        String lastActiveName = lastActiveInfo.getLabel();

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With pref_showAppVersion on (it defaults to off), each label gets a space and its
        // version name; for example, label Notes and version 2.1 give Notes 2.1.
        if (mSharedPreferences.getBoolean("pref_showAppVersion", false)) {
            lastInstalledName = lastInstalledName + " " + lastInstalledInfo.getVersionName();
            lastUpdatedName = lastUpdatedName + " " + lastUpdatedInfo.getVersionName();
            lastActiveName = lastActiveName + " " + lastActiveInfo.getVersionName();
        }

        // A pinned entry shows a placeholder string instead of its label, even when a version
        // suffix was added above.
        lastInstalledNameTextView.setText(lastInstalledInfo.pinned ? getString(R.string.nullNameInstalled) :
                lastInstalledName);
        lastUpdatedNameTextView.setText(lastUpdatedInfo.pinned ? getString(R.string.nullNameUpdated) :
                lastUpdatedName);
        lastActiveNameTextView.setText(lastActiveInfo.pinned ? getString(R.string.nullNameActive) :
                lastActiveName);

        //Show the install and update dates
        TextViewRoboto lastInstalledDetailsTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastInstalledDetails);
        TextViewRoboto lastUpdatedDetailsTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastUpdatedDetails);
        TextViewRoboto lastActiveDetailsTextView = (TextViewRoboto) getView().findViewById(R.id.textView_lastActiveDetails);

        // The installed and updated cards show the entry's formatDate output, called with a
        // different argument for each card.
        lastInstalledDetailsTextView.setText(lastInstalledInfo.formatDate(1));
        lastUpdatedDetailsTextView.setText(lastUpdatedInfo.formatDate(2));
        // The last-active details line carries no date: it is cleared with null for a normal entry
        // and shows a placeholder only when the entry is pinned.
        lastActiveDetailsTextView.setText(lastActiveInfo.pinned ? getString(R.string.nullDetails) : null);
    }

    /**
     * Attaches the delete and lock listeners of all three cards and then draws their states; the
     * layouts keep these listeners even while hidden.
     */
    public void bindClickListeners (){
        LinearLayout lastInstalledDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastInstalledDelete);
        LinearLayout lastUpdatedDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastUpdatedDelete);
        LinearLayout lastActiveDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveDelete);

        // The installed and updated delete buttons use PrimaryAppClickListener and
        // SecondaryAppClickListener, while the last-active one uses LastActiveDeleteClickListener.
        lastInstalledDeleteLayout.setOnClickListener(new PrimaryAppClickListener(this, this));
        lastUpdatedDeleteLayout.setOnClickListener(new SecondaryAppClickListener(this, this));
        lastActiveDeleteLayout.setOnClickListener(new LastActiveDeleteClickListener(this, this));

        LinearLayout lastInstalledLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastInstalledLock);
        LinearLayout lastUpdatedLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastUpdatedLock);
        LinearLayout lastActiveLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveLock);

        lastInstalledLockLayout.setOnClickListener(new LastInstalledLockClickListener(this, this));
        lastUpdatedLockLayout.setOnClickListener(new LastUpdatedLockClickListener(this, this));
        lastActiveLockLayout.setOnClickListener(new LastActiveLockClickListener(this, this));

        // Requires bindAppInfo to have run, since updateButtonStates reads all three entry fields.
        updateButtonStates();
    }

    /**
     * Derives every card button from its entry's flags and refreshes the eaten-apps counter. It is
     * called after binding, and by the lock and delete listeners after they change state.
     */
    public void updateButtonStates() {

        LinearLayout lastInstalledDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastInstalledDelete);
        LinearLayout lastUpdatedDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastUpdatedDelete);
        LinearLayout lastActiveDeleteLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveDelete);

        LinearLayout lastInstalledLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastInstalledLock);
        LinearLayout lastUpdatedLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastUpdatedLock);
        LinearLayout lastActiveLockLayout = (LinearLayout) getView().findViewById(R.id.layout_lastActiveLock);

        // A pinned entry hides both its delete and lock buttons; any other entry shows them.
        lastInstalledDeleteLayout.setVisibility(lastInstalledInfo.pinned ? View.GONE : View.VISIBLE);
        lastInstalledLockLayout.setVisibility(lastInstalledInfo.pinned ? View.GONE : View.VISIBLE);

        lastUpdatedDeleteLayout.setVisibility(lastUpdatedInfo.pinned ? View.GONE : View.VISIBLE);
        lastUpdatedLockLayout.setVisibility(lastUpdatedInfo.pinned ? View.GONE : View.VISIBLE);

        lastActiveDeleteLayout.setVisibility(lastActiveInfo.pinned ? View.GONE : View.VISIBLE);
        lastActiveLockLayout.setVisibility(lastActiveInfo.pinned ? View.GONE : View.VISIBLE);

        ImageView lastInstalledDeleteIcon = (ImageView) getView().findViewById(R.id.imageView_lastInstalledDelete);
        ImageView lastUpdatedDeleteIcon = (ImageView) getView().findViewById(R.id.imageView_lastUpdatedDelete);
        ImageView lastActiveDeleteIcon = (ImageView) getView().findViewById(R.id.imageView_lastActiveDelete);
        TextView lastInstalledDeleteButton = (TextView) getView().findViewById(R.id.textView_lastInstalledDelete);
        TextView lastUpdatedDeleteButton = (TextView) getView().findViewById(R.id.textView_lastUpdatedDelete);
        TextView lastActiveDeleteButton = (TextView) getView().findViewById(R.id.textView_lastActiveDelete);

        // Each drawable is loaded once per call and shared across the three icon views.
        Drawable deleteDrawable = getResources().getDrawable(R.drawable.ic_action_trash_big);
        Drawable reloadDrawable = getResources().getDrawable(R.drawable.ic_action_reload);

        // An ignored entry swaps the delete icon and the eat label for the reload icon and label,
        // so its delete button then rebinds instead of queueing.
        lastInstalledDeleteIcon.setImageDrawable(lastInstalledInfo.isIgnored() ? reloadDrawable : deleteDrawable);
        lastUpdatedDeleteIcon.setImageDrawable(lastUpdatedInfo.isIgnored() ? reloadDrawable : deleteDrawable);
        lastActiveDeleteIcon.setImageDrawable(lastActiveInfo.isIgnored() ? reloadDrawable : deleteDrawable);

        lastInstalledDeleteButton.setText(lastInstalledInfo.isIgnored() ? R.string.reload : R.string.eat);
        lastUpdatedDeleteButton.setText(lastUpdatedInfo.isIgnored() ? R.string.reload : R.string.eat);
        lastActiveDeleteButton.setText(lastActiveInfo.isIgnored() ? R.string.reload : R.string.eat);

        ImageView lastInstalledLockIcon = (ImageView) getView().findViewById(R.id.imageView_lastInstalledLock);
        ImageView lastUpdatedLockIcon = (ImageView) getView().findViewById(R.id.imageView_lastUpdatedLock);
        ImageView lastActiveLockIcon = (ImageView) getView().findViewById(R.id.imageView_lastActiveLock);
        TextView lastInstalledLockButton = (TextView) getView().findViewById(R.id.textView_lastInstalledLock);
        TextView lastUpdatedLockButton = (TextView) getView().findViewById(R.id.textView_lastUpdatedLock);
        TextView lastActiveLockButton = (TextView) getView().findViewById(R.id.textView_lastActiveLock);

        Drawable openLockDrawable = getResources().getDrawable(R.drawable.ic_action_lock_open_big);
        Drawable closedLockDrawable = getResources().getDrawable(R.drawable.ic_action_lock_closed_big);

        // Ignored entries show a closed lock labelled unlock, and the rest show an open lock
        // labelled lock; for example, an ignored last-installed entry shows reload and unlock.
        lastInstalledLockIcon.setImageDrawable(lastInstalledInfo.isIgnored() ? closedLockDrawable : openLockDrawable);
        lastUpdatedLockIcon.setImageDrawable(lastUpdatedInfo.isIgnored() ? closedLockDrawable : openLockDrawable);
        lastActiveLockIcon.setImageDrawable(lastActiveInfo.isIgnored() ? closedLockDrawable : openLockDrawable);

        lastInstalledLockButton.setText(lastInstalledInfo.isIgnored() ? R.string.unlock : R.string.lock);
        lastUpdatedLockButton.setText(lastUpdatedInfo.isIgnored() ? R.string.unlock : R.string.lock);
        lastActiveLockButton.setText(lastActiveInfo.isIgnored() ? R.string.unlock : R.string.lock);

        ((TextView)getView().findViewById(R.id.textView_appsEaten)).setText(String.valueOf(getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE).getInt("appsUninstalled", 0)));
    }

    /**
     * Inflates without attaching to the container; the views are looked up later through getView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * The no-argument completion callback has no effect here; only onDone(boolean) triggers a
     * reload.
     */
    @Override
    public void onDone() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; any other code is ignored after the super call.
        switch(requestCode) {
            case 200:
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        AppManager.getInstanceWithCallback(this, this).onUninstallFinished(true);
                        break;
                    // Any result other than RESULT_OK, including RESULT_CANCELED, is reported to
                    // onUninstallFinished as false.
                    default:
                        AppManager.getInstanceWithCallback(this, this).onUninstallFinished(false);
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the framework would not call onCreateOptionsMenu or route item clicks
        // to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        inflater.inflate(R.menu.main, m);
        super.onCreateOptionsMenu(m, inflater);
    }

    /**
     * AppManager's completion callback; it skips the reload when AppManager passes false.
     */
    @Override
    public void onDone(boolean reload) {
        if (reload) {
            reload();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handle action bar item clicks here.
        switch(id) {
            case R.id.action_add_widget:
                AppUtils.showAddWidgetDialog(this);
                return true;
            case R.id.action_share_app_eater:
                AppUtils.shareApp(this);
                return true;
            case R.id.action_rate_app:
                AppUtils.rateApp(this);
                return true;
            case R.id.action_more_apps:
                AppUtils.openAllApps(this);
                return true;
            case R.id.action_contact_developer:
                AppUtils.contactDeveloper(this);
                return true;
            case R.id.action_settings:
                Intent mIntent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(mIntent);
                return true;
            case R.id.action_help:
                AppUtils.openTutorial(getActivity());
                return true;
            case R.id.action_change_log:
                // getPackageInfo can throw when the package name is not found. The exception is
                // swallowed, so the item then does nothing but is still reported as handled.
                try {
                    AppUtils.showChangeLog(this, getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
                } catch (Exception ignored) {};
                return  true;
            // The list and history items switch fragments through the host activity, which must be
            // a MainActivity, using indexes 0 and 1.
            case R.id.action_list:
                ((MainActivity)getActivity()).showFragment(0);
                return true;
            case R.id.action_history:
                ((MainActivity)getActivity()).showFragment(1);
                return true;
        }
        // Item ids not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the entry fields and defaultTextColors across activity
        // recreation.
        setRetainInstance(true);

        getActivity().setTitle(R.string.app_name);
        // Precondition: the host must be an AppCompatActivity with a support action bar, because
        // the cast and the calls below depend on it.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);

        RelativeLayout lastInstalledLayout = (RelativeLayout) getView().findViewById(R.id.layout_lastInstalled);
        RelativeLayout lastUpdatedLayout = (RelativeLayout) getView().findViewById(R.id.layout_lastUpdated);

        // The installed and updated cards get their listeners once, here; the last-active card is
        // rebound on each refresh because its handling depends on usage access.
        lastInstalledLayout.setOnClickListener(new LastInstalledClickListener(this, this));
        lastInstalledLayout.setOnLongClickListener(new LastInstalledLongClickListener(this, this));
        lastUpdatedLayout.setOnClickListener(new LastUpdatedClickListener(this, this));
        lastUpdatedLayout.setOnLongClickListener(new AppLongClickListener(this, this));
        AppManager.getInstanceWithCallback(this, this).cancelTasks();
    }

    @Override
    public void onResume() {
        // On every resume this shows at most one of the change log and the tutorial, then reloads,
        // so returning from the usage access settings re-checks access.
        super.onResume();

        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
        boolean tutorialShown = mSharedPreferences.getBoolean("mainTutorialShown", false);
        int lastChangeLogShown = mSharedPreferences.getInt("lastChangeLogShown", 0);
        // Stays 0 if the package lookup fails; 0 never exceeds a stored lastChangeLogShown of 0 or
        // more, so the change log is then skipped.
        int versionCode = 0;
        try {
            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        // The change log takes precedence: with lastChangeLogShown 12 and versionCode 13 the
        // change log shows, and the tutorial is not opened on this resume.
        if (lastChangeLogShown < versionCode) {
            //If the changelog has not been shown then show it
            AppUtils.showChangeLog(this, versionCode);
        } else if (!tutorialShown) {
            //Show the tutorial if it has not been shown yet
            AppUtils.openTutorial(getActivity());
        }

        reload();

    }

    /**
     * Alternates AD_MODE so that the next setupAdCard shows the other ad variant.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);

        //Alternate the ad mode for the next time the card is shown
        int currentMode = mSharedPreferences.getInt("AD_MODE", 1);
        // Modes 0 and 1 swap; for example, a stored 1 (or an unset value, read as 1) becomes 0,
        // and 0 becomes 1.
        switch(currentMode) {
            case 0:
                currentMode = 1;
                break;
            case 1:
                currentMode = 0;
                break;
            // Any other stored value resets to 0.
            default:
                currentMode = 0;
        }

        // apply stores the new mode without blocking the UI thread.
        mSharedPreferences.edit().putInt("AD_MODE", currentMode).apply();
    }

}
