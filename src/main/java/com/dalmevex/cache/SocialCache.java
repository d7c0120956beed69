/*
 * Holds a static login flag and the current Social object for the whole process.
 */
package com.dalmevex.cache;

import com.solrovia.model.social.Social;

public class SocialCache {
	public static boolean login =false;
	
	public static  Social social =null;

}
