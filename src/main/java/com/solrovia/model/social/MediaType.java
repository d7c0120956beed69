/*
 * Kinds of media content, mixing generic formats with VINE, YOUTUBE and LINK.
 */
package com.solrovia.model.social;

public enum MediaType {VIDEO, AUDIO, PICTURE, TEXT, VINE, YOUTUBE,LINK}
