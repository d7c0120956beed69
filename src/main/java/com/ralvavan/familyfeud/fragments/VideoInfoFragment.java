/*
 * Shows the current video's description in a themed text view. onCreateView inflates the layout,
 * then setupViews finds the text view, applies colours from the SDK's app info and fills the text
 * from the host VideoDetail's content. initDetails(String) lets the host replace the text later.
 */
package com.ralvavan.familyfeud.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoDetail;
import com.solrovia.model.AppInfo;
import com.solrovia.sdk.VideoSDK;
import com.dalmevex.common.AndroidUtils;

public class VideoInfoFragment extends Fragment
{

  View                 mView    = null;

  /**
   * Null until onCreateView has run.
   */
  public TextView      descrption;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mView = inflater.inflate(R.layout.video_info_fragment, null);
    setupViews();
    return mView;
  }

  public View findViewById(int id)
  {
    return mView.findViewById(id);
  }

  public void setupViews()
  {
    descrption = (TextView) findViewById(R.id.video_detail);
    loadColor();
    initDetails();
  }

  public void loadColor()
  {

    // Colours come from the SDK's app info, not from the activity. If it is null, the layout's
    // defaults stay.
    AppInfo appInfo = VideoSDK.getInstance(getActivity()).getAppInfo();
    if (appInfo != null)
    {

      AndroidUtils.setTextColor(appInfo.getAndroidUI().get("video_detail_description"), descrption);
      AndroidUtils.setTextLinkColor(appInfo.getAndroidUI().get("video_detail_link"), descrption);
      AndroidUtils.setBackgroud(appInfo.getAndroidUI().get("video_detail_tab_selected"), findViewById(R.id.info_container));

    }

  }

  public void initDetails(String desc)
  {

    // The guard lets the host call this before the views exist; in that case the text is dropped.
    if (descrption != null)
    {
      descrption.setText(desc);
    }

  }

  public void initDetails()
  {
    // Under any other host activity, the text stays as the layout defines it.
    if (getActivity() instanceof VideoDetail)
    {
      descrption.setText(((VideoDetail) getActivity()).content.getDescription());
    }
  }

}
