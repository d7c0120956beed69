/*
 * Orders videos by the natural ordering of their publish dates; a null date on the first item
 * throws NullPointerException.
 */
package com.solrovia.common;

import com.solrovia.model.VideoEntity;

import java.util.Comparator;

public class WatchLaterDateComp implements Comparator<VideoEntity> 
{
  @Override
  public int compare(VideoEntity emp1, VideoEntity emp2) 
  {
    return emp1.getPubDate().compareTo(emp2.getPubDate());
  }
}
