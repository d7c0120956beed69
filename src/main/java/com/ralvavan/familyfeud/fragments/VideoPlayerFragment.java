/*
 * Plays the host VideoDetail's current content in a VideoViewBFB and passes its events back to the
 * activity. onCreateView finds the view, registers this fragment for completion, error and
 * full-screen button callbacks, and starts playback. A finished video asks the activity to play
 * the next one, and full-screen presses go to onFullButtonPressed. Next and previous requests from
 * the view reach whatever VideoViewListener was set through setVideoViewListener. onPause and
 * onResume are forwarded to the video view, except for the first resume after creation.
 */
package com.ralvavan.familyfeud.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoDetail;
import com.solrovia.view.VideoViewBFB;
import com.solrovia.view.VideoViewListener;

public class VideoPlayerFragment extends Fragment implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, com.solrovia.view.VideoViewBFB.FullButtonListener

{

  View mView = null;

  VideoViewBFB videoView;

  VideoDetail baseActivity;

  boolean canShow = false;

  /**
   * True from onCreateView until the first onResume, so a video that has just started is not
   * resumed a second time.
   */
  boolean onCreate = false;

  private VideoViewListener videoViewListener;

  public void setVideoViewListener(VideoViewListener listener)
  {
    this.videoViewListener = listener;
  }

  @Override
  public void onResume()
  {

    if (!onCreate)
    {
      videoView.onResume();
    } else
    {
      onCreate = false;
    }
    super.onResume();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mView = inflater.inflate(R.layout.video_player_fragment, null);
    baseActivity = (VideoDetail) getActivity();
    setupViews();

    startVideo();
    onCreate = true;

    return mView;
  }

  public View findViewById(int id)
  {
    return mView.findViewById(id);
  }

  @Override
  public void onPause()
  {
    videoView.onPause();
    super.onPause();
  }

  public void setupViews()
  {
    videoView = (VideoViewBFB) findViewById(R.id.video_view);

    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    videoView.setFullButtonListener(this);
  }

  /**
   * Reads videoViewListener at call time, so a listener set after playback starts still receives
   * requests. If none was set, a request throws NullPointerException.
   */
  final VideoViewListener listener = new VideoViewListener()
    {

      @Override
      public void onPlayNext()
      {
        videoViewListener.onPlayNext();
      }

      @Override
      public void onPlayPrevious()
      {
        videoViewListener.onPlayPrevious();
      }

    };

  public void startVideo()
  {
    videoView.start(baseActivity.content, listener);
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    baseActivity.playtNext();

  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    // Returning true marks the error as handled, so MediaPlayer does not go on to call
    // onCompletion, and playback does not advance on an error.
    return true;
  }

  public void makeFull()
  {
    // videoView is null before onCreateView, so calls made that early do nothing.
    if (videoView != null)
    {
      videoView.makeFull();
    }
  }

  public void makeHalf()
  {
    if (videoView != null)
    {
      videoView.makeHalf();
    }
  }

  @Override
  public void onPressed(Boolean full)
  {
    baseActivity.onFullButtonPressed(full);

  }
}
