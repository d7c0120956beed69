/*
 * Orders videos by view count ascending, least viewed first, by comparing the two counts as
 * Integer values.
 */
package com.solrovia.common;

import com.solrovia.model.VideoEntity;

import java.util.Comparator;

public class VideosViewsComp implements Comparator<VideoEntity> 
{
  @Override
  public int compare(VideoEntity emp1, VideoEntity emp2) 
  {
    Integer i = new Integer(emp1.getViews());
 
    return i.compareTo(Integer.valueOf(emp2.getViews()));
  }
}
