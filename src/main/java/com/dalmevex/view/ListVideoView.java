/*
 * A list row that shows one video's thumbnail, title, duration, publish time and watch-later
 * toggle. onFinishInflate looks up the child views by id, so the row must be inflated from a
 * layout containing them before showList runs. showList then sizes the row from the screen width
 * and binds a VideoEntity into those views.
 */
package com.dalmevex.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListVideoView extends RelativeLayout {
	
	public static final VideoEntity emtry = new VideoEntity();
	
	public TextView title;
	public TextView duration;
	public TextView updated;
	public ImageView image;
	public ImageView watch_later_button;
	private VideoEntity videoEntity;

	public ListVideoView(Context context) {
		super(context);
	}

	public ListVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		title = (TextView) findViewById(R.id.video_listing_item_title);
		duration = (TextView) findViewById(R.id.video_listing_item_duration);
		updated = (TextView) findViewById(R.id.video_listing_item_updated);
		image = (ImageView) findViewById(R.id.video_listing_item_image);
		watch_later_button = (ImageView) findViewById(R.id.video_listing_watch_later);
	}

	public void showList(VideoEntity entity, ImageLoader imageLoader, DisplayImageOptions options,
			OnClickListener clickListener, boolean xLarge, DisplayMetrics displayMetrics) {

		if (entity != null)
			this.videoEntity = entity;

		// For example, 1080 px wide gives round(1080 / 1.77) = 610. On an xLarge screen that
		// becomes 203 in landscape (orientation 2) and 305 in portrait, by integer division.
		int calculatedWidth = displayMetrics.widthPixels;

		// 16:9 row height, split across columns on extra-large screens
		int height = Math.round(calculatedWidth / 1.77f);
		if (xLarge) {
			if (getResources().getConfiguration().orientation == 2)
				height /= 3;
			else
				height /= 2;
		}
		// AbsListView params are used because the row sits inside an AbsListView such as a list or
		// grid.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);

		setLayoutParams(params);
		
		imageLoader.displayImage(entity.getImageUrl(), image, options, null);
		// The entity is set as the tag of both clickable views, so the one shared click listener
		// can read back which video was tapped.
		image.setTag(entity);
		image.setOnClickListener(clickListener);
		watch_later_button.setTag(entity);
		watch_later_button.setOnClickListener(clickListener);
		duration.setText(entity.getLengthonImage());
		updated.setText(entity.getFriendlyTime());
		title.setText(Html.fromHtml(entity.getTitle()));

		if (getResources().getBoolean(R.bool.hide_publish_date)) {
			updated.setVisibility(View.GONE);
		} else {
			updated.setVisibility(View.VISIBLE);
		}

		// The button is hidden when the app turns watch-later off. Otherwise its icon reflects
		// entity.isWatchLater().
		if (!VideoSDK.getInstance(getContext()).getAppInfo().isWatchLaterEnabled()) {
			watch_later_button.setVisibility(View.GONE);
		} else {
			watch_later_button.setVisibility(View.VISIBLE);
			if (entity.isWatchLater())
				watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.slider_menu_watchlater));
			else
				watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_inactive));
		}
	}
}
