/*
 * Stand-in for the support library's DialogFragment under its short compiled name; the same class
 * as android.support.v4.app.DialogFragment.
 */
package android.support.v4.app;

public class l extends DialogFragment {
}
