/*
 * Shows the home screen: a header, an optional banner and a grid of channel tiles, all built from
 * the home channel in the app info held by the video SDK singleton. initFragment inflates the
 * layout and builds the image options, and setupViews binds the widgets and the grid adapter.
 * refresh runs on every resume: it fills the header, builds the banner and swaps the shared
 * channels list before telling the adapter to redraw. Taps on tiles and on the banner reach
 * onClickFragment, which resolves a GroupChild through the host activity and passes it to redirect
 * to open a feed, page, channel or RSS screen. A banner that targets a video by id fetches it
 * asynchronously, and the result comes back through onVideosFetch.
 */
package com.ralvavan.familyfeud.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.Start;
import com.solrovia.listeners.VideoFetchListener;
import com.solrovia.model.AppInfo;
import com.solrovia.model.ContentSubType;
import com.solrovia.model.ContentType;
import com.solrovia.model.GroupChild;
import com.solrovia.model.HomeBanner;
import com.solrovia.model.HomeChannel;
import com.solrovia.model.HomeChannelEntity;
import com.solrovia.model.HomeChildResponse;
import com.solrovia.model.PageAction;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.dalmevex.common.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends GenericFragment implements VideoFetchListener{

	/**
	 * Self reference, set at the start of initFragment, used as the click listener and as the
	 * video fetch callback; it is null before initFragment runs.
	 */
	private HomeFragment					instance;
	private HomeChannelAdaptor				homeChannelAdaptor	= null;
	private TextView						header_title		= null;
	private TextView						channel_title		= null;
	private TextView						post_title			= null;
	private TextView						post_time			= null;
	private ImageView						header_image		= null;
	private GridView						listView;
	private HomeChannel						homeChannel;
	/**
	 * Rows read by the grid adapter. refresh replaces the whole list with the home channel's
	 * children, so getCount and getView see the most recent assignment. It starts empty, so the
	 * grid has zero rows before the first refresh.
	 */
	public List<HomeChildResponse>			channels			= new ArrayList<HomeChildResponse>();
    private FrameLayout                   home_banner_layout  = null;
	private RelativeLayout					home_header_layout	= null;
	private RelativeLayout					home_footer_layout	= null;
	/**
	 * Shared image options for the header, banner and tile images: cached in memory and on disc,
	 * with a 100 ms fade-in.
	 */
	DisplayImageOptions						options;
	ImageView								imageView			= null;

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		mView = inflater.inflate(R.layout.home_fragment, null);
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		// setupViews must run before any refresh, because refresh and buildHomeBanner write into
		// the widgets it binds.
		setupViews();
		loadColors();
	}

	private void setupViews() {
		header_title = (TextView) findViewById(R.id.header_title);
		header_image = (ImageView) findViewById(R.id.header_image);
		listView = (GridView) findViewById(R.id.home_channels_grid);

        home_banner_layout = (FrameLayout) findViewById(R.id.home_banner_layout);
		home_header_layout = (RelativeLayout) findViewById(R.id.home_header_box);
		home_footer_layout = (RelativeLayout) findViewById(R.id.detail_listing_box);

		channel_title = (TextView) findViewById(R.id.channel_title);
		post_title = (TextView) findViewById(R.id.home_item_title);
		post_time = (TextView) findViewById(R.id.post_update);

		// The adapter is created once and keeps reading the channels field, so a later refresh
		// only needs notifyDataSetChanged, not a new adapter.
		homeChannelAdaptor = new HomeChannelAdaptor();
		listView.setAdapter(homeChannelAdaptor);
		imageView = (ImageView) findViewById(R.id.home_banner_imageview);
		// Returning false for every other action lets taps still reach the tile click listeners
		// set in getView.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume move events so the grid itself does not scroll
				if (event.getAction() == MotionEvent.ACTION_MOVE) { return true; }
				return false;
			}
		});
		findViewByIdOnClick(R.id.header_toggle_search);
	}

	@Override
	public void onResume() {
		// refresh runs before the superclass resume, so the header, banner and grid are rebuilt
		// from the current app info each time the fragment resumes.
		refresh();
		super.onResume();
	}

	public void cleanContent() {
	}

	@Override
	public void refresh() {
		loadColors();
		// App info can be null, and every branch below checks for that; with no app info or home
		// channel the method ends by showing the splash.
		AppInfo appInfo = VideoSDK.getInstance(baseActivity).getAppInfo();
		// Header rules: type image loads the header thumb into header_image. Type text shows the
		// header text, or Home when there is none. Any other type, or missing info, shows Home.
		// The text and fallback branches also give the intermediate view 10 px of top and bottom
		// padding.
		if (appInfo != null && appInfo.getHomeChannel() != null && appInfo.getHomeChannel().getHeaderType() != null) {
			if (appInfo.getHomeChannel().getHeaderType().equalsIgnoreCase("image")) {
				dalmeVexApplication.getImageLoader().displayImage(appInfo.getHomeChannel().getHeaderThumb(),
						header_image, options, null);
			} else if (appInfo.getHomeChannel().getHeaderType().equalsIgnoreCase("text")) {
				findViewById(R.id.intermediate).setPadding(0, 10, 0, 10);
				if (appInfo.getHomeChannel().getHeaderText() != null) {
					header_title.setText(appInfo.getHomeChannel().getHeaderText());
				} else {
					header_title.setText("Home");
				}
			} else {
				findViewById(R.id.intermediate).setPadding(0, 10, 0, 10);
				header_title.setText("Home");
			}
		} else {
			findViewById(R.id.intermediate).setPadding(0, 10, 0, 10);
			header_title.setText("Home");
		}
		if (appInfo != null && appInfo.getHomeChannel() != null) {
			homeChannel = appInfo.getHomeChannel();
            // With no banner the layout is hidden, not cleared, so views filled by an earlier
            // buildHomeBanner keep their content off screen.
            if(homeChannel.isHasBanner()){
                home_banner_layout.setVisibility(View.VISIBLE);
                buildHomeBanner();
            }else{
                home_banner_layout.setVisibility(View.GONE);
            }
			// The adapter reads this field directly, so the list must be assigned before
			// notifyDataSetChanged below.
			channels = homeChannel.getChildren();
			// Logs a page view on every refresh, and so on every resume.
			VideoSDK.getInstance(baseActivity).eventPageTracker("HOME", "Home");
			homeChannelAdaptor.notifyDataSetChanged();
		} else {
			baseActivity.showSplash();
		}
	}

	/**
	 * Fills the banner according to its type, compared without regard to case. IMAGE shows the
	 * home channel thumb and hides the header and footer boxes. CHANNEL shows the entity thumb or
	 * a default drawable, plus the resolved channel's name. VIDEO and every other type show the
	 * entity thumb and the name of the channel found from source_channel. It needs a non-null
	 * banner and banner type.
	 */
	private void buildHomeBanner() {
		HomeBanner homeBanner = homeChannel.getHomeBanner();
		HomeChannelEntity homeChannelEntity = homeBanner.getHomeChannelEntity();
		if (homeBanner.getType().equalsIgnoreCase("IMAGE")) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dalmeVexApplication.getImageLoader().displayImage(homeChannel.getThumb(), imageView, options, null);
			home_header_layout.setVisibility(View.GONE);
			home_footer_layout.setVisibility(View.GONE);
		} else if (homeBanner.getType().equalsIgnoreCase("CHANNEL")) {
			if (homeChannelEntity != null) {
				// The source type must match a ContentType constant name exactly, case included.
				// The result picks the default drawable and also narrows the channel lookup below.
				ContentType type = ContentType.valueOf(homeBanner.getSource_type());
				// A thumb wins over the defaults. Only without one is the picture chosen by
				// content type and sub type, stretched with FIT_XY to fill the banner.
				if (homeChannelEntity.getThumb() != null) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					dalmeVexApplication.getImageLoader().displayImage(homeChannelEntity.getThumb(), imageView, options,
							null);
				} else if (type != null) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					switch (type) {
						case FEED :
							if (homeBanner.getSource_sub_type() != null) {
								switch (homeBanner.getSource_sub_type()) {
									case FACEBOOK :
										imageView.setImageDrawable(baseActivity.getResources().getDrawable(
												R.drawable.home_fb_default));
										break;
									case TWITTER :
										imageView.setImageDrawable(baseActivity.getResources().getDrawable(
												R.drawable.home_twitter_default));
										break;
									case INSTAGRAM :
										imageView.setImageDrawable(baseActivity.getResources().getDrawable(
												R.drawable.home_instra_default));
										break;
									case TUMBLR :
										imageView.setImageDrawable(baseActivity.getResources().getDrawable(
												R.drawable.home_tumblr_default));
										break;
									case VINES :
										imageView.setImageDrawable(baseActivity.getResources().getDrawable(
												R.drawable.home_vine_default));
										break;
								}
							}
							break;
						case PAGE :
							imageView.setImageDrawable(baseActivity.getResources().getDrawable(
									R.drawable.home_page_default));
							// Because this hides the time view, the update time set further down
							// has no visible effect for a PAGE banner that has no thumb.
							post_time.setVisibility(View.GONE);
							break;
					}
				}
				// The banner source holds the channel id as a decimal string; for example "42"
				// parses to 42. That id and the type find the GroupChild whose name fills
				// channel_title.
				Integer channelId = Integer.parseInt(homeChannel.getHomeBanner().getSource());
				GroupChild channel = baseActivity.findSelectedGroupChildHome(channelId, type);
				if (channel != null) {
					channel_title.setText(channel.getName());
				}
				// The footer with the post title and time is shown only when the entity has a
				// title; titles are HTML and are rendered through Html.fromHtml.
				if (homeChannelEntity.getTitle() != null) {
					home_footer_layout.setVisibility(View.VISIBLE);
					post_title.setText(Html.fromHtml(homeChannelEntity.getTitle()));
				} else {
					home_footer_layout.setVisibility(View.GONE);
				}
				if (homeChannelEntity.getUpdateTime() != null) {
					post_time.setText(homeChannelEntity.getUpdateTime());
				}
			}
		} else if (homeBanner.getType().equalsIgnoreCase("VIDEO")) {
			// VIDEO banners do not set a scale type, so the image keeps whatever scale type an
			// earlier build left on it.
			if (homeBanner.getHomeChannelEntity() != null) {
				dalmeVexApplication.getImageLoader().displayImage(homeBanner.getHomeChannelEntity().getThumb(),
						imageView, options, null);
			}
			Integer channelId = null;
			// A missing or non-numeric source_channel leaves channelId null, which skips the
			// channel title instead of failing.
			try {
				channelId = Integer.parseInt(homeChannel.getHomeBanner().getSource_channel());
			} catch (Exception e) {
			}
			if (channelId != null) {
				// This lookup always uses CHANNEL as the type, whereas the CHANNEL banner uses the
				// banner's own source type.
				GroupChild channel = baseActivity.findSelectedGroupChildHome(channelId, ContentType.CHANNEL);
				if (channel != null) {
					channel_title.setText(channel.getName());
				}
			}

			if (homeChannelEntity != null) {
				if (homeChannelEntity.getTitle() != null) {
					home_footer_layout.setVisibility(View.VISIBLE);
					post_title.setText(Html.fromHtml(homeChannelEntity.getTitle()));
				} else {
					home_footer_layout.setVisibility(View.GONE);
				}
				if (homeChannelEntity.getUpdateTime() != null) {
					post_time.setText(homeChannelEntity.getUpdateTime());
				}
			}
		} else {
			// Any other banner type is handled like VIDEO, except that the thumb must also be
			// non-null before it is loaded.
			if (homeBanner.getHomeChannelEntity() != null && homeBanner.getHomeChannelEntity().getThumb() != null) {
				dalmeVexApplication.getImageLoader().displayImage(homeBanner.getHomeChannelEntity().getThumb(),
						imageView, options, null);
			}
			Integer channelId = null;
			try {
				channelId = Integer.parseInt(homeChannel.getHomeBanner().getSource_channel());
			} catch (Exception e) {
			}
			if (channelId != null) {
				GroupChild channel = baseActivity.findSelectedGroupChildHome(channelId, ContentType.CHANNEL);
				if (channel != null) {
					channel_title.setText(channel.getName());
				}
			}

			if (homeChannelEntity != null) {
				if (homeChannelEntity.getTitle() != null) {
					home_footer_layout.setVisibility(View.VISIBLE);
					post_title.setText(Html.fromHtml(homeChannelEntity.getTitle()));
				} else {
					home_footer_layout.setVisibility(View.GONE);
				}
				if (homeChannelEntity.getUpdateTime() != null) {
					post_time.setText(homeChannelEntity.getUpdateTime());
				}
			}
		}
		// The banner is clickable for every type; onClickFragment branches on the banner type
		// again.
		imageView.setOnClickListener(this);
	}

	/**
	 * Builds and shows a login prompt: Login asks the host to show its login dialog, and Later
	 * just closes it. From Honeycomb (API 11) on it uses the holo dialog theme and below that the
	 * older dialog theme, which is why the method carries the TargetApi annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loginConfirm(Context context) {
		AlertDialog alert;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog))
					.create();
		} else {
			alert = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog)).create();
		}

		alert.setTitle("Login required");
		alert.setMessage("You need to log to save to watch later");
		// Not cancelable, so back or a tap outside cannot close it; one of the two buttons has to
		// be pressed.
		alert.setCancelable(false);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonId) {
				baseActivity.showLoginDialog();
			}
		});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonId) {
			}
		});
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only extra-large layouts redraw the grid here, because getView then recomputes each tile
		// height from the new display metrics.
		if (xLarge) {
			homeChannelAdaptor.notifyDataSetChanged();
		}
	}

	/**
	 * Routes clicks from grid tiles and the banner. A tile click reads the HomeChildResponse
	 * stored by getView under the selected_view tag key and redirects to the matching channel; if
	 * the host finds no channel, nothing happens.
	 */
	@Override
	public void onClickFragment(View v) {
		GroupChild channel;
		switch (v.getId()) {
		case R.id.background_image:
		case R.id.home_channel_text:
			HomeChildResponse data = (HomeChildResponse) v.getTag(R.id.selected_view);
			channel = baseActivity.findSelectedGroupChildHome(data.getChannelId(), data.getContentType());
			if (channel != null) {
				redirect(channel, data.getContentType());
			}
			break;
		// Reads homeChannel, which refresh sets before buildHomeBanner makes the banner clickable.
		case R.id.home_banner_imageview:
			HomeBanner homeBanner = homeChannel.getHomeBanner();
			if (homeBanner != null) {
				// For IMAGE banners, direct_type decides the target. URL opens direct_source in an
				// external viewer. CHANNEL resolves a channel from direct_source and
				// direct_source_type. VIDEO parses direct_source as a video id and fetches that
				// video.
				if (homeBanner.getType().equalsIgnoreCase("IMAGE")) {
					ImageView imageView = (ImageView) findViewById(R.id.home_banner_imageview);
					dalmeVexApplication.getImageLoader()
							.displayImage(homeChannel.getThumb(), imageView, options, null);
					imageView.setOnClickListener(this);
					if (homeBanner.getDirect_type().equalsIgnoreCase("URL")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(homeBanner.getDirect_source()));
						baseActivity.startActivity(i);
					} else if (homeBanner.getDirect_type().equalsIgnoreCase("CHANNEL")) {
						String sourceType = homeBanner.getDirect_source_type();
						// Any parse or valueOf failure is swallowed, so a bad channel target makes
						// the tap do nothing.
						try {
							ContentType type = ContentType.valueOf(sourceType);
							Integer channelId = Integer.parseInt(homeChannel.getHomeBanner().getDirect_source());
							channel = baseActivity.findSelectedGroupChildHome(channelId, type);
							if (channel != null) {
								redirect(channel, channel.getContentType());
							}
						} catch (Exception e) {
						}
					} else if (homeBanner.getDirect_type().equalsIgnoreCase("VIDEO")) {
						try {
							Long id = Long.parseLong(homeBanner.getDirect_source());
							// The id is parsed before the dialog is shown, so a non-numeric id
							// shows nothing. Otherwise the loading dialog stays up until
							// onVideosFetch hides it, on success or on error.
							baseActivity.showDialog("Loading Video..");
							VideoSDK.getInstance(baseActivity).getVideo(instance, id);
						} catch (Exception e) {
						}
					}
				} else if (homeBanner.getType().equalsIgnoreCase("CHANNEL")) {
					// CHANNEL banners open the same channel the banner displays, found from source
					// and source_type; redirect then uses the channel's own content type, not the
					// parsed one.
					try {
						Integer id = Integer.parseInt(homeBanner.getSource());
						String sourceType = homeBanner.getSource_type();
						ContentType type = ContentType.valueOf(sourceType);
						channel = baseActivity.findSelectedGroupChildHome(id, type);
						if (channel != null) {
							redirect(channel, channel.getContentType());
						}
					} catch (Exception e) {
					}
				} else if (homeBanner.getType().equalsIgnoreCase("VIDEO")) {
					// VIDEO banners play the entity's video directly, with no fetch. Any other
					// banner type has no branch, so a tap on it does nothing.
					if (homeBanner.getHomeChannelEntity() != null
							&& homeBanner.getHomeChannelEntity().getVideo() != null) {
						baseActivity.watchVideo(homeBanner.getHomeChannelEntity().getVideo());
					}
				}
			}
			break;
		}
	}

	/**
	 * Stores the channel as the host's selected group child, then opens its screen. FEED selects
	 * the channel under the CUSTOM parent and shows the screen for its sub type. PAGE opens TWITCH
	 * pages and non-internal pages in an external viewer, and internal pages in the in-app web
	 * view. CHANNEL selects and shows the channel. RSS shows the RSS screen without changing the
	 * selection.
	 */
	private void redirect(GroupChild channel, ContentType contentType) {
		baseActivity.selectedGroupChild = channel;
		switch (contentType) {
			case FEED :
				baseActivity.setSelected(channel.getId(), Start.PARENT.CUSTOM);
				// A missing or unknown sub type only updates the selection.
				if (channel.getSubType() != null)
				switch (channel.getSubType()) {
					case TWITTER :
						baseActivity.showTwitter();
						break;
					case FACEBOOK :
						baseActivity.showFacebook();
						break;
					case INSTAGRAM :
						baseActivity.showInstagram();
						break;
					case TUMBLR :
						baseActivity.showTumblr();
						break;
					case VINES :
						baseActivity.showVines();
						break;
					default :
						break;
				}
				break;
			case PAGE :
				// The TWITCH check comes first, so such a page always opens externally whatever
				// its page action.
				if (channel.getSubType()!=null && channel.getSubType()==ContentSubType.TWITCH) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(channel.getPageContentUrl()));
					baseActivity.startActivity(i);
				}else 
				if (channel.getPageAction() == PageAction.INTERNAL) {
					baseActivity.selectedGroupChild = channel;
					baseActivity.showInternalWeb();
					baseActivity.setSelected(channel.getId(), Start.PARENT.CUSTOM);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(channel.getPageContentUrl()));
					baseActivity.startActivity(i);
				}
				break;
			case CHANNEL :
				baseActivity.setSelected(channel.getId(), Start.PARENT.CUSTOM);
				baseActivity.showChannel();
				break;
			case RSS :
				baseActivity.showRSS();
				break;
		}
	}

	/**
	 * Grid adapter over the fragment's channels field. As an inner class it reads whatever list
	 * refresh last assigned. Its inflater comes from getActivity when the adapter is created, so
	 * it has to be built while the fragment is attached, as it is in setupViews.
	 */
	public class HomeChannelAdaptor extends BaseAdapter implements ListAdapter {
		LayoutInflater	inflater	= getActivity().getLayoutInflater();
		int				progressInterval;

		@Override
		synchronized public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public int getCount() {
			return channels.size();
		}

		/**
		 * Out-of-range positions return null instead of throwing; for example, position 5 with 3
		 * channels gives null.
		 */
		public Object getItem(int position) {
			Object o = null;
			try {
				o = channels.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		/**
		 * The position doubles as the id, so an id names a slot in the list, not a particular
		 * channel.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or reuses a tile. A recycled view carries its ViewHolder in its plain tag, and
		 * its bitmap is cleared so the old picture does not show while the new one loads. Each
		 * tile stores its HomeChildResponse under the selected_view key on both the image and the
		 * text, and onClickFragment reads it back from there.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			HomeChildResponse t = (HomeChildResponse) getItem(position);
			// Reloads the shared display metrics on every call, so tile heights follow the current
			// screen size.
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			LinearLayout imageBox;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_home, null);

				imageBox = (LinearLayout) convertView;
				// New tiles get a quarter of 90% of the screen height; for example, 1920 px gives
				// round(1728.0) = 1728, then 1728 / 4 = 432 px. The division is on ints, so
				// Math.round only receives a whole number.
				int height = Math.round((float) ((double) displaymetrics.heightPixels * .9));
				height = Math.round(height / 4);
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				imageBox.setLayoutParams(p);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.background_image);
				holder.channelText = (TextView) convertView.findViewById(R.id.home_channel_text);
				holder.channelTitle = (TextView) convertView.findViewById(R.id.channel_title);
				holder.postTitle = (TextView) convertView.findViewById(R.id.home_item_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.image.setImageBitmap(null);
			}
			// On extra-large layouts every tile, new or reused, is resized to a quarter of 88%
			// instead; for example, 1920 px gives round(1689.6) = 1690, then 1690 / 4 = 422 px.
			if (xLarge) {
				imageBox = (LinearLayout) convertView;
				int height = Math.round((float) ((double) displaymetrics.heightPixels * .88));
				height = Math.round(height / 4);
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				imageBox.setLayoutParams(p);
			}
			holder.image.setTag(R.id.selected_view, t);
			holder.channelText.setTag(R.id.selected_view, t);
			holder.channelText.setOnClickListener(instance);
			holder.image.setOnClickListener(instance);
			// The picture and post title are set only when the tile has an entity; the channel
			// title below is set for every tile.
			if (t.getHomeChannelEntity() != null) {
				holder.image.setVisibility(View.VISIBLE);
				holder.channelText.setVisibility(View.GONE);
				// Picture choice follows the same order as the banner: the thumb first, then a
				// default by content type and sub type, then the entity description shown as text
				// in place of the image.
				if (t.getHomeChannelEntity().getThumb() != null) {
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					dalmeVexApplication.getImageLoader().displayImage(t.getHomeChannelEntity().getThumb(),
							holder.image, options, null);
				} else {
					holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
					switch (t.getContentType()) {
						case FEED :
							// A FEED row without a thumb or sub type shows no picture.
							if (t.getSubType() != null)
							switch (t.getSubType()) {
								case FACEBOOK :
									holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
											R.drawable.home_fb_default));
									break;
								case TWITTER :
									holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
											R.drawable.home_twitter_default));
									break;
								case INSTAGRAM :
									holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
											R.drawable.home_instra_default));
									break;
								case TUMBLR :
									holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
											R.drawable.home_tumblr_default));
									break;
								case VINES :
									holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
											R.drawable.home_vine_default));
									break;
								// Sub types with no default drawable show the description as text
								// when there is one.
								default :
									if (t.getHomeChannelEntity().getDescription() != null) {
										holder.image.setVisibility(View.GONE);
										holder.channelText.setVisibility(View.VISIBLE);
										holder.channelText.setText(t.getHomeChannelEntity().getDescription());
									}
									break;
							}
							break;
						case PAGE :
							// Page tiles crop their default drawable, while the other defaults are
							// stretched with FIT_XY.
							holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							holder.image.setImageDrawable(baseActivity.getResources().getDrawable(
									R.drawable.home_page_default));
							break;
						default :
							if (t.getHomeChannelEntity().getDescription() != null) {
								holder.image.setVisibility(View.GONE);
								holder.channelText.setVisibility(View.VISIBLE);
								holder.channelText.setText(t.getHomeChannelEntity().getDescription());
							}
							break;
					}
				}
				if (t.getHomeChannelEntity().getTitle() != null) {
					holder.postTitle.setVisibility(View.VISIBLE);
					holder.postTitle.setText(Html.fromHtml(t.getHomeChannelEntity().getTitle()));
				} else {
					holder.postTitle.setVisibility(View.GONE);
				}
			}
			holder.channelTitle.setText(t.getChannelName());
			// This plain tag is separate from the selected_view entry that onClickFragment reads.
			holder.image.setTag(t);
			holder.image.setOnClickListener(instance);
			return convertView;
		}

		public boolean isSelectable(int arg0) {
			return true;
		}

		public boolean areAllItemsSelectable() {
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		/**
		 * Caches the four child views of a tile, so a reused view skips the findViewById lookups.
		 */
		public class ViewHolder {
			public ImageView	image;
			public TextView		channelText;
			public TextView		channelTitle;
			public TextView		postTitle;
		}

	}

	/**
	 * When run, it only notifies the adapter; unlike the refresh method, it does not reload the
	 * app info.
	 */
	Runnable	refresh	= new Runnable() {
							@Override
							public void run() {
								homeChannelAdaptor.notifyDataSetChanged();
							}
						};
	@Override
	public void onVideosFetch(com.solrovia.api.Error error, VideoEntity videoEntites) {
		baseActivity.hideDialog();
		if(error==null){
			baseActivity.watchVideo(videoEntites);
		}else{
			AndroidUtils.showNotification("Something went wrong!!", baseActivity);
		}
		
	}

}
