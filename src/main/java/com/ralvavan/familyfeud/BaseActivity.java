/*
 * Abstract sliding-menu activity that makes subclasses supply their context and activity and a way
 * to reset the menu.
 */
package com.ralvavan.familyfeud;

import android.app.Activity;
import android.content.Context;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseActivity extends SlidingFragmentActivity {
    public BaseActivity() {
        super();
    }

    public abstract Context getContext();
    public abstract Activity getActivity();
    public abstract void resetMenu();
}
