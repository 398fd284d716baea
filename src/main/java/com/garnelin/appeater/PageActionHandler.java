package com.garnelin.appeater;

/**
 * Functions to process app list item actions
 */
interface PageActionHandler {
    /**
     * Row click listeners call onPageRemoved and onPageMoved with their row's page.
     */
    void onPageSelected(AppEntry page);
    void onPageRemoved(AppEntry page);
    void onPageMoved(AppEntry page);
}
