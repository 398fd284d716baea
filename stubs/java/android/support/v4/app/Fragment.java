/*
 * Stand-in for the support library's Fragment, under the short compiled names of the build the
 * app was written against. It hands on to the framework's android.app.Fragment: each framework
 * callback goes to its short name, and each short helper to the framework member it names.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        o();
    }

    /** onResume */
    public void o() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        q();
    }

    /** onDestroyView */
    public void q() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** getActivity */
    public final Activity g() {
        return getActivity();
    }

    /** getResources */
    public final Resources h() {
        return getResources();
    }

    /** getFragmentManager */
    public final FragmentManager i() {
        return new FragmentManager(getFragmentManager());
    }

    /** getView */
    public final View n() {
        return getView();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getString with format arguments */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** startActivity */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** setRetainInstance */
    public final void c(boolean retain) {
        setRetainInstance(retain);
    }

    /** setHasOptionsMenu */
    public final void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
