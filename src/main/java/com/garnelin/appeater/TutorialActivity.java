/*
 * Shows the tutorial fragment in activity_main's container and ignores the menu key. It records in
 * the "com.garnelin.appeater" preferences that the tutorial has been shown.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

public class TutorialActivity extends android.support.v7.app.AppCompatActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_main);

		// Indicate that the user has seen the introduction.
		SharedPreferences sharedPreferences = getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is already stored when the tutorial appears.
		sharedPreferences.edit().putBoolean("mainTutorialShown", true).commit();
		
		// On recreation the fragment manager restores the tutorial fragment, so it is added only
		// on a fresh start.
		if (savedInstanceState == null)
		{
			android.support.v4.app.FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			MainTutorialFragment mainFragment = new MainTutorialFragment();
			fragmentTransaction.add(R.id.fragment_container, mainFragment);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Swallow the menu key on this page.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
	     
	    return super.onKeyDown(keyCode, event);	     
	}

}
