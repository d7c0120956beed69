/*
 * Video providers a VideoEntity can come from; YouTube-built entities get YOUTUBE.
 */
package com.solrovia.model.enums;

public enum SourceType 
    {
    YOUTUBE,
    VIMEO,
    MRSS,
    OOYALA,
    DAILYMOTION
}
