/*
 * Shows the host VideoDetail activity's videoEntities in a grid of two or three columns. A tap on
 * a row makes that video the activity's current content, and a tap on its button toggles the
 * video's watch-later state. onCreateView inflates the layout, then wires the grid to a
 * VideoAdaptor, applies the themed background and redraws the grid, in that order. The adapter
 * reads the list from the activity on every call, so the activity owns the data and refresh() only
 * asks the grid to redraw. The fragment itself is the click listener for every row and button, and
 * it tells them apart by view id and reads the video from the tags set in getView.
 */
package com.ralvavan.familyfeud.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.DalmeVexApplication;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoDetail;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.dalmevex.common.AndroidUtils;

public class VideoDetailListFragment extends Fragment implements View.OnClickListener
{

  View mView = null;
  VideoDetailListFragment instance;
  GridView listView;
  VideoDetail baseActivity;
  VideoAdaptor adaptor;
  View detail_list_container;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // instance is the click listener that getView attaches to rows and buttons, so it has to be
    // set before the adapter can bind any row.
    instance = this;
    mView = inflater.inflate(R.layout.video_detail_list_fragment, container, false);
    // The cast throws ClassCastException under any other host activity. Every later method reads
    // appInfo, videoEntities, content and the display metrics through this reference.
    baseActivity = (VideoDetail) getActivity();

    // setupViews must run first, because loadColors looks views up through mView and initDetails
    // uses the adapter created there.
    setupViews();
    loadColors();
    initDetails();
    return mView;
  }

  private void loadColors()
  {
    if (baseActivity.appInfo != null)
    {

      // When appInfo is null this step is skipped and the layout keeps its own background.
      AndroidUtils.setBackgroud(baseActivity.appInfo.getAndroidUI().get("video_detail_tab_selected"), findViewById(R.id.detail_list_container));

    }

  }

  /**
   * Searches only the inflated layout, so it works only after onCreateView has set mView.
   */
  public View findViewById(int id)
  {
    return mView.findViewById(id);
  }

  public void refresh()
  {
    // adaptor is null until setupViews has run, so a call before onCreateView does nothing.
    if (adaptor != null)
    {
      adaptor.notifyDataSetChanged();
    }

    System.out.println("hello");
  }

  public void setupViews()
  {

    detail_list_container = findViewById(R.id.detail_list_container);

    listView = (GridView) findViewById(R.id.video_list);
    adaptor = new VideoAdaptor();
    listView.setAdapter(adaptor);

    if (baseActivity.xLarge)
    {
      listView.setNumColumns(3);
    } else
    {
      listView.setNumColumns(2);
    }

  }

  private void initDetails()
  {

    adaptor.notifyDataSetChanged();

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Redraws rows after a configuration change. Only newly inflated rows get a height from the
    // new metrics, because a recycled row keeps the layout params it was given when it was
    // inflated.
    adaptor.notifyDataSetChanged();
  }

  /**
   * Holds no copy of the data: count and items come from baseActivity.videoEntities on each call,
   * so changes to that list show only after notifyDataSetChanged.
   */
  public class VideoAdaptor extends BaseAdapter implements ListAdapter
  {

    LayoutInflater inflater;

    public VideoAdaptor()
    {
      inflater = baseActivity.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
      return baseActivity.videoEntities.size();
    }

    @Override
    public Object getItem(int position)
    {
      Object item = null;

      // An out-of-range position, or any other failure in the lookup, yields null instead of an
      // exception.
      try
      {

        item = baseActivity.videoEntities.get(position);

      } catch (Exception e)
      {
      }
      return item;
    }

    @Override
    public long getItemId(int position)
    {
      // Ids are positions, so they change when the list order changes.
      return position;
    }

    public boolean areAllItemsSelectable()
    {
      return true;
    }

    public boolean isSelectable(int position)
    {
      return true;
    }

    /**
     * Cached on the row's default tag, so a recycled row reuses its child views instead of looking
     * them up again.
     */
    public class ViewHolder
    {

      public RelativeLayout container;
      public TextView title;
      public ImageView image;
      public TextView duration;
      public TextView updated;
      public ImageView watch_later_button;
      public RelativeLayout video_listing_box;
      public RelativeLayout watch_later_image_box;

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {

      VideoEntity video = (VideoEntity) getItem(position);
      // Refreshes the activity's shared displaymetrics on every bind. The row height below reads
      // heightPixels from it.
      baseActivity.getWindowManager().getDefaultDisplay().getMetrics(baseActivity.displaymetrics);

      ViewHolder holder;

      // A null view means no recycled row is available, so a new row is inflated, sized and given
      // a holder.
      if (view == null)
      {

        view = inflater.inflate(R.layout.list_item_video_detail, null);

        RelativeLayout imageBox = (RelativeLayout) view;

        // each row is a quarter of 68% of the screen height
        int height = Math.round((float) (baseActivity.displaymetrics.heightPixels * 0.68));
        // Integer division happens before the round. For heightPixels 1920: 1920 × 0.68 = 1305.6,
        // which rounds to 1306, and 1306 / 4 = 326 px per row.
        height = Math.round(height / 4);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height);

        imageBox.setLayoutParams(params);

        holder = new ViewHolder();
        holder.container = (RelativeLayout) view.findViewById(R.id.video_listing_main_box);
        holder.title = (TextView) view.findViewById(R.id.video_listing_item_title);
        holder.duration = (TextView) view.findViewById(R.id.video_listing_item_duration);
        holder.updated = (TextView) view.findViewById(R.id.video_listing_item_updated);
        holder.image = (ImageView) view.findViewById(R.id.video_listing_item_image);
        holder.watch_later_button = (ImageView) view.findViewById(R.id.video_listing_watch_later);
        holder.video_listing_box = (RelativeLayout) view.findViewById(R.id.video_listing_box);
        holder.watch_later_image_box = (RelativeLayout) view.findViewById(R.id.watch_later_image_box);

        // The holder uses the default tag and the video uses the keyed tag R.id.channel_id, so
        // both can live on the same view.
        view.setTag(holder);

      } else
      {
        holder = (ViewHolder) view.getTag();
        // Clears the previous video's picture so a recycled row does not show it while the new
        // image loads.
        holder.image.setImageBitmap(null);

      }
      ((DalmeVexApplication) baseActivity.getApplication()).getImageLoader()
          .displayImage(video.getImageUrl(), holder.image, baseActivity.options, null);

      // The listener and tags are set on every bind, not only on inflation, because a recycled row
      // now shows a different video.
      view.setOnClickListener(instance);
      view.setTag(R.id.channel_id, video);
      holder.watch_later_button.setTag(video);
      holder.watch_later_button.setOnClickListener(instance);

      holder.duration.setText(video.getLengthonImage());
      holder.updated.setText(video.getFriendlyTime());

      // The title is parsed as HTML, so markup and entities in it render as formatted text.
      holder.title.setText(Html.fromHtml(video.getTitle()));

      if (baseActivity.appInfo != null)
      {
        AndroidUtils.setTextColor(baseActivity.appInfo.getAndroidUI().get("video_list_text"), holder.duration);
        AndroidUtils.setTextColor(baseActivity.appInfo.getAndroidUI().get("video_list_text"), holder.updated);
        AndroidUtils.setTextColor(baseActivity.appInfo.getAndroidUI().get("video_list_text"), holder.title);
      }

      // A resource flag that can differ per configuration hides the published time.
      if (getResources().getBoolean(R.bool.hide_publish_date))
      {
        holder.updated.setVisibility(View.GONE);
      } else
      {
        holder.updated.setVisibility(View.VISIBLE);
      }

      // Without app info the watch later button stays hidden.
      if (baseActivity.appInfo == null || !VideoSDK.getInstance(baseActivity).getAppInfo().isWatchLaterEnabled()
          || baseActivity.appInfo.isLoginDisabled())
      {
        // The button is also hidden when the SDK's own app info turns watch later off, or when the
        // activity's app info disables login.
        holder.watch_later_button.setVisibility(View.GONE);
      } else
      {
        holder.watch_later_button.setVisibility(View.VISIBLE);

        // The icon follows the video's isWatchLater flag at bind time, so it changes only after
        // that flag changes and the grid is redrawn.
        if (video.isWatchLater())
        {
          holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_active));

        } else
        {
          holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_inactive));

        }
      }

      return view;
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      // The video comes from the keyed tag set in getView. The activity refreshes only after its
      // content has been replaced.
      case R.id.video_listing_main_box:

        VideoEntity video = (VideoEntity) v.getTag(R.id.channel_id);
        baseActivity.content = video;

        baseActivity.refresh();

        break;
      case R.id.video_listing_watch_later:
        // The progress dialog is shown before the favourites call, and the case then falls
        // through to default.
        baseActivity.showDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
        video = (VideoEntity) v.getTag();
        // A video already marked for watch later is removed; any other video is added.
        if (video.isWatchLater() == true)
        {
          baseActivity.removeVideoFromFavs(video);
        } else
        {
          baseActivity.addVideoToFavs(video);
        }
      default:
        break;
    }

  }

}
