/*
 * Builds and keeps current a side menu with two kinds of rows: fixed items declared in the layout
 * (home, search, watch later, settings, profile, sign up and sign out) and rows inflated for every
 * group and child that the activity holds. initFragment binds the views once and sets up image
 * loading. setupMenu then colors everything from the activity's UI color map, sets visibility from
 * login state and feature flags, rebuilds the group rows and highlights whichever item the stored
 * selection names. It runs again on every refresh, every resume and every channel click. Clicks
 * arrive in onClickFragment, which tells channel rows from fixed items by the GroupChild tag each
 * row carries and passes channel rows to menuSelector to open the matching screen.
 */
package com.ralvavan.familyfeud.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.Start.PARENT;
import com.solrovia.model.ContentSubType;
import com.solrovia.model.Group;
import com.solrovia.model.GroupChild;
import com.solrovia.model.PageAction;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.dalmevex.common.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Handles its own clicks: the generated channel rows and the header logo register this instance as
 * their listener.
 */
public class MenuFragment extends GenericFragment implements
		OnClickListener {
	/**
	 * Fixed menu entries. setupMenu recomputes their visibility and background on every run, so
	 * values set on them elsewhere last only until the next rebuild.
	 */
	View menu_signUp, menu_signOut, menu_search, menu_Home, menu_watchLater, menu_profile, menu_setting;
	/**
	 * Spacer whose final visibility depends on whether login is allowed; it also takes the group
	 * background color inside the group loop.
	 */
	View group_empty_3;
	TextView profile;
	ImageView channel_item_image_profile, header_logo;
	/**
	 * Image settings shared by the profile thumbnail, the header logo and the channel thumbnails.
	 * setupMenu relies on this and on the views bound in initFragment, so initFragment must run
	 * first.
	 */
	DisplayImageOptions options;

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. Every later lookup, including the container that gets the
		// background color, searches this view.
		mView = inflater.inflate(R.layout.menu_fragment, null);
		// Clickable items are fetched through findViewByIdOnClick. group_empty_3 and header_logo
		// use plain findViewById, and the logo gets this fragment as its listener later, in
		// setupMenu.
		menu_watchLater = findViewByIdOnClick(R.id.menu_watchLater);
		menu_signUp = findViewByIdOnClick(R.id.menu_sign_up);
		menu_signOut = findViewByIdOnClick(R.id.menu_sign_out);
		group_empty_3 = findViewById(R.id.group_empty_3);
		profile = (TextView) findViewByIdOnClick(R.id.profile);
		channel_item_image_profile = (ImageView) findViewByIdOnClick(R.id.channel_item_image_profile);
		header_logo = (ImageView) findViewById(R.id.menu_header_logo);
		menu_profile  = findViewByIdOnClick(R.id.menu_profile);
		menu_setting = findViewByIdOnClick(R.id.menu_setting);
		menu_search = findViewByIdOnClick(R.id.menu_search);
		menu_Home = findViewByIdOnClick(R.id.menu_home);
		// image View initialize
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public void refresh() {
		// A refresh always rebuilds the whole menu; there is no partial update.
		setupMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// The menu is rebuilt on every resume, so login or flag changes made on other screens
		// appear when the user returns.
		setupMenu();
		super.onResume();
	}

	public void setupMenu() {
		// These stay null when appInfo is null, and the selection coloring further down still
		// passes them to AndroidUtils.
		String colorSelected = null;
		String color = null;
		String color_sticky = null, color_sticky_selected = null;
		String menu_channel_text = null, channel_seprator = null;
		// Colors are read from the map returned by getAndroidUI using fixed keys. Only the
		// background and the channel text color are null-checked here before they are used.
		if (baseActivity.appInfo != null){
			String colorBackground = baseActivity.appInfo.getAndroidUI().get("menu_background");
			color_sticky = baseActivity.appInfo.getAndroidUI().get("menu_sticky");
			color_sticky_selected = baseActivity.appInfo.getAndroidUI().get("menu_sticky_selected");
			channel_seprator = baseActivity.appInfo.getAndroidUI().get("menu_channel_separator");
			if(colorBackground != null){
				AndroidUtils.setBackgroud(colorBackground, mView.findViewById(R.id.container));
			}
			colorSelected = baseActivity.appInfo.getAndroidUI().get("menu_background_selected");
			color = baseActivity.appInfo.getAndroidUI().get("menu_background");
			menu_channel_text = baseActivity.appInfo.getAndroidUI().get("menu_channel_text");
			if (baseActivity.appInfo.isHideSignUp()) {
				menu_signUp.setVisibility(View.GONE);
			} else {
				menu_signUp.setVisibility(View.VISIBLE);
			}
			if (menu_channel_text != null) {
				// All seven fixed labels use the same channel text color as the channel rows built
				// below.
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.sign_up));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.profile));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.sign_out));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.menu_watchLater_text));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.settings));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.menu_home_text));
				AndroidUtils.setTextColor(menu_channel_text, (TextView) findViewById(R.id.menu_search_text));
			}
		}
		if (baseActivity.appInfo != null) {
			// Profile and sign out appear only when the SDK reports a login and the app allows
			// login. The name and, if there is one, the thumbnail are loaded again on every
			// rebuild.
			if (VideoSDK.getInstance(baseActivity).isLogin() && !baseActivity.appInfo.isLoginDisabled()) {
				menu_signUp.setVisibility(View.GONE);
				menu_signOut.setVisibility(View.VISIBLE);
				menu_profile.setVisibility(View.VISIBLE);
				profile.setText(VideoSDK.getInstance(baseActivity).getName());
				String thumb = VideoSDK.getInstance(baseActivity).getThumb();
				if (thumb != null) {
					dalmeVexApplication.getImageLoader().displayImage(thumb, channel_item_image_profile, options, null);
				}
			} else {
				// When logged out, sign up is offered unless login is disabled for the app, and
				// sign out and profile are hidden.
				if (baseActivity.appInfo.isLoginDisabled()) {
					menu_signUp.setVisibility(View.GONE);
				} else {
					menu_signUp.setVisibility(View.VISIBLE);
				}
				menu_signOut.setVisibility(View.GONE);
				menu_profile.setVisibility(View.GONE);
			}
			// The settings label shows only when watch later and home are both off; if either is
			// enabled it is hidden.
			if (!baseActivity.appInfo.isWatchLaterEnabled() && !baseActivity.appInfo.isHomeEnabled()) {
				findViewById(R.id.settings).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.settings).setVisibility(View.GONE);
			}
			header_logo.setOnClickListener(this);
			// The logo height limit is a fifth of the screen width, rounded. On extra large
			// screens it is reduced further by integer division: to a third in landscape, to a
			// half in portrait. Example: a 1280 px wide screen gives 256, then 85 in landscape or
			// 128 in portrait.
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = Math.round(width / 5.0f);
			if(xLarge){
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					height = height/3;
				} else {
					height = height/2;
				}
				
			}
			// A logo URL that is null or only whitespace hides the header image instead of loading
			// it.
			if(baseActivity.appInfo.getMenuHeaderLogo() != null && !baseActivity.appInfo.getMenuHeaderLogo().trim().equalsIgnoreCase("")){
				header_logo.setMaxHeight(height);
				dalmeVexApplication.getImageLoader().displayImage(baseActivity.appInfo.getMenuHeaderLogo(), header_logo, options, null);
			}else{
				header_logo.setVisibility(View.GONE);
			}
			AndroidUtils.setBackgroud(baseActivity.appInfo.getAndroidUI().get("menu_background"), findViewById(R.id.menu_container));
			AndroidUtils.setBackgroud(baseActivity.appInfo.getAndroidUI().get("menu_sticky_separator"), findViewById(R.id.sticky_menu));
		}
		
		// The last selection is read from preferences; the defaults are CUSTOM with id 0. valueOf
		// throws IllegalArgumentException if the stored text is not the name of a PARENT constant.
		PARENT parentSelected = PARENT.valueOf(baseActivity.usrPref.getString("SELECTED_GC_PARENT", PARENT.CUSTOM.toString()));
		Integer selectedId = baseActivity.usrPref.getInt("SELECTED_GC", 0);
		LinearLayout grouplist = (LinearLayout) findViewById(R.id.groups_list);
		// Clearing the list first keeps repeated calls from stacking duplicate group rows.
		grouplist.removeAllViews();
		if (baseActivity != null && baseActivity.groups != null) {
			for (final Group group : baseActivity.groups.getGroups()) {
				View parent = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_group, null);
				TextView name = (TextView) parent.findViewById(R.id.group_name);
				LinearLayout linearLayout = (LinearLayout) parent.findViewById(R.id.group_field);
				// The group text and background colors apply to each group row and to the spacer.
				// The channel text color is passed along with every menu icon drawable to
				// setDrawableBackground, and this repeats once per group.
				if(baseActivity.appInfo != null && (baseActivity.appInfo.getAndroidUI() != null)){
					String textColor = baseActivity.appInfo.getAndroidUI().get("menu_group_text");
					AndroidUtils.setTextColor(textColor, name);
					String groupColor = baseActivity.appInfo.getAndroidUI().get("menu_group_background");
					AndroidUtils.setBackgroud(groupColor, parent);
					AndroidUtils.setBackgroud(groupColor, group_empty_3);
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_video));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_twitter));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_tumblr));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_instagram));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_fb));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_vine));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_page));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_rss));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.arr_right));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_signout));
					AndroidUtils.setDrawableBackground(baseActivity.appInfo.getAndroidUI().get("menu_channel_text"), getResources().getDrawable(R.drawable.slider_menu_signup));
				}

				name.setText(group.getName());
				// A blank or whitespace-only name hides the group header and shows a separator
				// line in its place. The name must not be null, because trim is called on it.
				if(group.getName().trim().equalsIgnoreCase("")){
					 linearLayout.setVisibility(View.GONE);
					 parent.findViewById(R.id.blank_group_seprator).setVisibility(View.VISIBLE);
				}else{
					linearLayout.setVisibility(View.VISIBLE);
					parent.findViewById(R.id.blank_group_seprator).setVisibility(View.GONE);
				}
				LinearLayout list = (LinearLayout) parent.findViewById(R.id.channel_list);
				list.removeAllViews();
				// i counts children from 1, so the separator is hidden under the child where i
				// equals the list size. Example: with three children, i reaches 3 on the last
				// child and that child's separator is hidden.
				int i = 0;
				for (final GroupChild groupChild : group.getChildren()) {
					i++;
					View vi = getActivity().getLayoutInflater().inflate(R.layout.list_item_channel, null);
					TextView channelName = (TextView) vi.findViewById(R.id.channel_name);
					View ls = vi.findViewById(R.id.seprator_channel);
					if(i == group.getChildren().size()){
						ls.setVisibility(View.GONE);
					}
					if (channel_seprator != null) {
						AndroidUtils.setBackgroud(channel_seprator,  ls);
					}
					if(baseActivity.appInfo != null){
						if (menu_channel_text != null) {
							AndroidUtils.setTextColor(menu_channel_text, channelName);
						}
					}
					ImageView channelImage = (ImageView) vi.findViewById(R.id.channel_item_image);
					channelName.setText(groupChild.getName());
					// The GroupChild stored under channel_id is how onClickFragment recognizes
					// this view as a channel row.
					vi.setTag(R.id.channel_id, groupChild);
					vi.setOnClickListener(this);
					// A row gets the selected color only when the stored parent is CUSTOM and its
					// id equals the stored id; every other row gets the plain menu color.
					if(parentSelected == PARENT.CUSTOM && selectedId.equals(groupChild.getId())){
						AndroidUtils.setBackgroud(colorSelected,  vi);
					}else {
						AndroidUtils.setBackgroud(color,  vi);
					}
					// The icon depends on content type. Channels and pages use their thumbnail
					// when it is non-empty and a bundled icon otherwise; feeds and RSS always use
					// a bundled icon. A feed subtype other than the five listed, or any other
					// content type, sets supported to false, so the row is built but never added.
					boolean supported = true;
					switch (groupChild.getContentType()) {
					case CHANNEL:
						if (Utils.isNotEmpty(groupChild.getThumb())) {
							dalmeVexApplication.getImageLoader().displayImage(groupChild.getThumb(), channelImage, options, null);
						} else {
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_video));
						}
						break;
					case FEED:
						switch (groupChild.getSubType()) {
						case TWITTER:
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_twitter));
							break;
						case TUMBLR:
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_tumblr));
							break;
						case INSTAGRAM:
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_instagram));
							break;
						case FACEBOOK:
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_fb));
							break;
						case VINES:
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_vine));
							break;
						default:
							supported = false;
							break;
						}
						break;
					case PAGE:
						if (Utils.isNotEmpty(groupChild.getThumb())) {
							dalmeVexApplication.getImageLoader().displayImage(groupChild.getThumb(), channelImage, options, null);
						} else {
							channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_page));
						}
						break;
					case RSS:
						channelImage.setImageDrawable(baseActivity.getResources().getDrawable(R.drawable.slider_menu_rss));
						break;
					default:
						supported = false;
						break;
					}
					if (supported)
						list.addView(vi);
				}
				grouplist.addView(parent);
			}
		}

		
		
		
		//now for selection of menu
		//HOME,WATCHLATER,SETTINGS,PROFILE,SEARCH,CUSTOM
		if (parentSelected == PARENT.CUSTOM) {
			// Settings, watch later and home use the sticky colors, while profile and search use
			// the normal menu colors. Each branch gives its own item the selected variant. Under
			// CUSTOM none of these items is highlighted, because the chosen channel row was
			// colored in the loop. A PARENT value not listed here leaves all five items unchanged.
			AndroidUtils.setBackgroud(color_sticky, menu_setting);
			AndroidUtils.setBackgroud(color_sticky, menu_watchLater);
			AndroidUtils.setBackgroud(color, menu_profile);
			AndroidUtils.setBackgroud(color_sticky, menu_Home);
			AndroidUtils.setBackgroud(color, menu_search);
		} else if (parentSelected == PARENT.WATCHLATER) {
			AndroidUtils.setBackgroud(color_sticky, menu_setting);
			AndroidUtils.setBackgroud(color_sticky_selected, menu_watchLater);
			AndroidUtils.setBackgroud(color, menu_profile);
			AndroidUtils.setBackgroud(color, menu_search);
			AndroidUtils.setBackgroud(color_sticky, menu_Home);
			
			} else if (parentSelected == PARENT.PROFILE) {
			AndroidUtils.setBackgroud(color_sticky, menu_setting);
			AndroidUtils.setBackgroud(color_sticky, menu_watchLater);
			AndroidUtils.setBackgroud(colorSelected, menu_profile);
			AndroidUtils.setBackgroud(color_sticky, menu_Home);
			AndroidUtils.setBackgroud(color, menu_search);
			} else if (parentSelected == PARENT.SETTINGS) {
			AndroidUtils.setBackgroud(color_sticky_selected, menu_setting);
			AndroidUtils.setBackgroud(color_sticky, menu_watchLater);
			AndroidUtils.setBackgroud(color, menu_profile);
			AndroidUtils.setBackgroud(color_sticky, menu_Home);
			AndroidUtils.setBackgroud(color, menu_search);
			} else if(parentSelected == PARENT.SEARCH) {
			AndroidUtils.setBackgroud(color_sticky, menu_setting);
			AndroidUtils.setBackgroud(color_sticky, menu_watchLater);
			AndroidUtils.setBackgroud(color, menu_profile);
			AndroidUtils.setBackgroud(color_sticky, menu_Home);
			AndroidUtils.setBackgroud(colorSelected, menu_search);
		} else if (parentSelected == PARENT.HOME) {
			AndroidUtils.setBackgroud(color_sticky, menu_setting);
			AndroidUtils.setBackgroud(color_sticky, menu_watchLater);
			AndroidUtils.setBackgroud(color, menu_profile);
			AndroidUtils.setBackgroud(color, menu_search);
			AndroidUtils.setBackgroud(color_sticky_selected, menu_Home);
		}
		
		//watch later

		if (baseActivity.appInfo != null && baseActivity.appInfo.isWatchLaterEnabled()) {
			// Watch later shows only when it is enabled and login is allowed.
			if(!baseActivity.appInfo.isLoginDisabled()){
				menu_watchLater.setVisibility(View.VISIBLE);
				group_empty_3.setVisibility(View.VISIBLE);
			}else{
				menu_watchLater.setVisibility(View.GONE);
				group_empty_3.setVisibility(View.GONE);
			}
		} else {
			menu_watchLater.setVisibility(View.GONE);
		}
		
		// The spacer's final state is decided here by the login flag alone, after the watch later
		// branch has run.
		if(baseActivity.appInfo != null && baseActivity.appInfo.isLoginDisabled()){
			group_empty_3.setVisibility(View.GONE);
		}else{
			group_empty_3.setVisibility(View.VISIBLE);
		}
		
		//home
		
		if (baseActivity.appInfo != null )  {
			// Home shows only when appInfo is present and home is enabled.
			if(baseActivity.appInfo.isHomeEnabled()){
				menu_Home.setVisibility(View.VISIBLE);
			}else{
				menu_Home.setVisibility(View.GONE);
			}
		} else {
			menu_Home.setVisibility(View.GONE);
		}
}
	
	
	public void connectedGTV() {

	}

	public void disConnectedGTV() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClickFragment(View v) {
		
		// Channel rows carry a GroupChild tag and fixed items do not, so the tag decides which
		// path runs. After a channel opens, setupMenu runs at once so the row colors are
		// recomputed from the stored selection.
		if (v.getTag(R.id.channel_id) != null) {
			GroupChild channel = (GroupChild) v.getTag(R.id.channel_id);
			menuSelector(channel);	
			setupMenu();
		} else {
			switch (v.getId()) {
			// Each fixed item opens its screen, calls toggle and records the choice with a null id
			// and its PARENT value; the order of these calls differs from case to case.
			case R.id.menu_setting:
				baseActivity.toggle();
				baseActivity.showSetting();
				baseActivity.setSelected(null, PARENT.SETTINGS);
				baseActivity.resetMenu();
				break;
				
			case R.id.menu_watchLater:
				baseActivity.resetMenu();
				baseActivity.showWatchLater();
				baseActivity.toggle();
				baseActivity.setSelected(null, PARENT.WATCHLATER);
				break;
				
			case R.id.menu_home:
				baseActivity.resetMenu();
				baseActivity.showHome();
				baseActivity.toggle();
				baseActivity.setSelected(null, PARENT.HOME);
				break;
				
			// Tapping the logo acts like home only when home is enabled; otherwise the click does
			// nothing.
			case R.id.menu_header_logo:	
				if(baseActivity.appInfo != null && baseActivity.appInfo.isHomeEnabled()){
					baseActivity.resetMenu();
					baseActivity.showHome();
					baseActivity.toggle();
					baseActivity.setSelected(null, PARENT.HOME);
				}
				break;
			case R.id.menu_profile:
				baseActivity.showProfile();
				baseActivity.toggle();
				baseActivity.setSelected(null, PARENT.PROFILE);
				baseActivity.resetMenu();
				break;
				
			case R.id.menu_search:
				baseActivity.showSearch();
				baseActivity.toggle();
				baseActivity.setSelected(null, PARENT.SEARCH);
				baseActivity.resetMenu();
				break;
			case R.id.menu_sign_out:
				// Sign out ends the SDK session and the Facebook connection. It then goes home if
				// the SDK's app info enables home; otherwise it opens the first child of the first
				// group, which needs at least one group with at least one child, or get(0) throws.
				VideoSDK videoSDK = VideoSDK.getInstance(baseActivity);
				videoSDK.signout();
				baseActivity.facebookConnector.logout();
				Toast.makeText(baseActivity, "Sign out successfully", Toast.LENGTH_SHORT).show();
				if (videoSDK.getAppInfo() != null
						&& videoSDK.getAppInfo().isHomeEnabled()) {
					baseActivity.showHome();
				} else {
					menuSelector(baseActivity.groups.getGroups().get(0).getChildren().get(0));
				}
				baseActivity.toggle();
				baseActivity.resetMenu();
				break;
			case R.id.menu_sign_up:
				// Sign up only calls toggle and opens the login dialog; no selection is recorded.
				baseActivity.toggle();
				baseActivity.showLoginDialog();
				break;
			}
		}

	}

	/**
	 * Opens the screen for one channel row. In-app destinations set selectedGroupChild before
	 * their show call, then call toggle and record the id under CUSTOM. Feed subtypes other than
	 * the five listed, and content types not listed here, fall through without any action.
	 */
	private void menuSelector(GroupChild channel) {
		switch (channel.getContentType()) {
		case CHANNEL:
			baseActivity.selectedGroupChild = channel;
			baseActivity.showChannel();
			baseActivity.toggle();
			baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
			break;
		case FEED:
			switch (channel.getSubType()) {
			case TWITTER:
				baseActivity.selectedGroupChild = channel;
				baseActivity.showTwitter();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
				break;
			case TUMBLR:
				baseActivity.selectedGroupChild = channel;
				baseActivity.showTumblr();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
				break;
			case INSTAGRAM:
				baseActivity.selectedGroupChild = channel;
				baseActivity.showInstagram();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
				break;
			case FACEBOOK:
				baseActivity.selectedGroupChild = channel;
				baseActivity.showFacebook();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
				break;
			case VINES:
				baseActivity.selectedGroupChild = channel;
				baseActivity.showVines();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
				break;
			}
			break;
		case PAGE:
			if (channel.getSubType() != null && channel.getSubType() == ContentSubType.TWITCH) { // Twitch pages always open in an external viewer
				baseActivity.toggle();
				// Twitch pages and pages that are not INTERNAL go to whichever activity handles
				// ACTION_VIEW for the page URL, and no selection is recorded. startActivity throws
				// ActivityNotFoundException if no activity can handle it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(channel.getPageContentUrl()));
				baseActivity.startActivity(i);
			} else if (channel.getPageAction() == PageAction.INTERNAL) {
				baseActivity.selectedGroupChild = channel;
				baseActivity.showInternalWeb();
				baseActivity.toggle();
				baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
			} else {
				// Unlike the Twitch branch, this path does not call toggle.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(channel.getPageContentUrl()));
				baseActivity.startActivity(i);
			}
			break;
		case RSS:
			baseActivity.selectedGroupChild = channel;
			baseActivity.showRSS();
			baseActivity.toggle();
			baseActivity.setSelected(channel.getId(), PARENT.CUSTOM);
			break;
		}

	}

}
