/*
 * Five Vine action kinds, passed back to Vine listeners to tag which action a response answers.
 */
package com.solrovia.listeners;

public enum VineActionType {
	likePost, unlikePost, comment, followUser, unFollowUser
}
