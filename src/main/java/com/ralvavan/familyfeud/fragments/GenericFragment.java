/*
 * Base fragment that sets up shared state in onCreateView and leaves the layout to subclasses.
 * onCreateView casts the host to Start, caches the application and the "UserPrefs" preferences,
 * then calls initFragment, which must assign mView; that view is returned and backs the lookup
 * helpers. Clicks on registered views reach onClick, which handles the header toggle and passes
 * the rest to onClickFragment. loadColors paints known views from the host's appInfo UI map.
 */
package com.ralvavan.familyfeud.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavan.familyfeud.DalmeVexApplication;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.Start;
import com.dalmevex.common.AndroidUtils;

/**
 * Generic class to provide most of the inheritable features.
 * 
 */
public abstract class GenericFragment extends Fragment implements View.OnClickListener {
	/**
	 * The view used across each fragment.
	 */
	protected View mView;
	/**
	 * Assigned by a cast in onCreateView, so hosting this fragment in any activity other than
	 * Start throws ClassCastException.
	 */
	protected Start baseActivity;
	protected DalmeVexApplication dalmeVexApplication;
	/**
	 * Set only when AndroidUtils reports an extra-large screen, and never cleared here.
	 */
	boolean xLarge;
	protected boolean hasHeader=false;
	
	protected SharedPreferences prefs=null;
	
	
	public DisplayMetrics displaymetrics = new DisplayMetrics();

	
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     
    }

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		baseActivity = (Start) getActivity();
		dalmeVexApplication = (DalmeVexApplication) getActivity().getApplication();
		if(AndroidUtils.isXtralarge(baseActivity)) xLarge=true;
		
		
		prefs=getActivity().getSharedPreferences("UserPrefs",
				Context.MODE_PRIVATE);
		// hasHeader must be set true by the time initFragment returns for the header toggle to get
		// a click listener.
		initFragment(inflater, container, savedInstanceState);

	
		if(hasHeader)
		findViewByIdOnClick(R.id.header_toggle);
		
		return mView;
	}
	
	public abstract void initFragment(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState);

	
	public View findViewById(final int id) {
		// Unlike findViewByIdOnClick, this throws if mView is still null.
		return mView.findViewById(id);
		
	}

	public View findViewByIdOnClick(final int id) {
		View v = null;
		if (mView != null) {
			v = mView.findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
		return v;
	}

	protected String getID() {
		// Returns "none" when no "id" has been stored.
		return prefs.getString("id", "none");
	}


	protected void showDialog(int id) {
		getActivity().showDialog(id);
	}

	protected void dismissDialog(int id) {
		getActivity().dismissDialog(id);
	}

	/**
	 * Does nothing while appInfo is null. Each UI map key is applied to its view, and views
	 * missing from a given layout come back null from findViewById.
	 */
	protected void loadColors() {
		if (baseActivity.appInfo != null) {
			AndroidUtils.setBackgroud(
					baseActivity.appInfo.getAndroidUI().get(
							"header_background"),
					findViewById(R.id.header));

			AndroidUtils.setBackgroud(
					baseActivity.appInfo.getAndroidUI().get(
							"video_list_background"),
					findViewById(R.id.container));

			AndroidUtils.setBackgroud(
					baseActivity.appInfo.getAndroidUI().get(
							"menu_background"),
					findViewById(R.id.container_home));
			AndroidUtils.setBackgroud(
					baseActivity.appInfo.getAndroidUI().get(
							"settings_background"),
					findViewById(R.id.settings_container));

			AndroidUtils.setTextColor(baseActivity.appInfo.getAndroidUI().get("header_text"), (TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("header_text"), getResources().getDrawable(R.drawable.toggle_menu));
		
		}

	}

	public abstract void refresh();
	public abstract void onClickFragment(final View v);

	@Override
	public void onClick(final View v) {
		// header_toggle is handled here by Start.toggle; every other id goes to the subclass.
		switch (v.getId()) {
		case R.id.header_toggle:
			baseActivity.toggle();

			break;
			
		default:
			onClickFragment(v);
			break;
		}

	}
}
