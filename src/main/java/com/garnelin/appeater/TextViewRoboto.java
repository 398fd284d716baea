/*
 * A TextView that applies a light Roboto typeface from each of its three constructors.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRoboto extends TextView 
{
	
	public TextViewRoboto(Context context)
    {
        super(context);
        applyRobotoFont();
    }

    public TextViewRoboto(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyRobotoFont();
    }

    public TextViewRoboto(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyRobotoFont();
    }

    public void applyRobotoFont() 
    {
        // In edit mode (layout preview) the built-in sans-serif-light family replaces the bundled
        // asset font. Otherwise a Typeface is created from fonts/roboto-light.ttf for each view.
        Typeface tf = isInEditMode()
                ? Typeface.create("sans-serif-light", Typeface.NORMAL)
                : Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto-light.ttf");

        setTypeface(tf);
    }

}
