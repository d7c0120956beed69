/*
 * Defers a Facebook action on a social post until authentication finishes. The post, fragment and
 * requested action are fixed at construction. On success, the action is sent to the matching
 * fragment method; on failure, nothing happens.
 */
package com.ralvavan.familyfeud.fragments;

import com.solrovia.model.social.Social;
import com.dalmevex.common.FaceBook.SessionEvents;

/**
 * A session listener used to wait for Facebook Connect and perform the chosen action
 * once connection is succeeded
 */
public class FacebookSessionAuthListener implements SessionEvents.AuthListener {

    Social social;
    FacebookFragment fragment;
    FacebookFragment.FacebookAction action;
    /**
     * Set to this listener itself in the constructor.
     */
    FacebookSessionAuthListener instance;

    public FacebookSessionAuthListener(Social social, FacebookFragment fragment, FacebookFragment.FacebookAction action) {
        this.social = social;
        this.fragment = fragment;
        this.action = action;
        instance = this;
    }

    @Override
    public void onAuthSucceed() {
        // A null action throws NullPointerException here, and any action outside these four cases
        // does nothing.
        switch (action) {
            case likePost:
                fragment.like(social);
                break;
            case unlikePost:
                fragment.unlike(social);
                break;
            case comment:
                // For the comment action, this only opens the comments dialog instead of posting a
                // comment.
                fragment.showCommentsDialog(social);
                break;
            case share:
                fragment.share(social);
                break;
        }
    }

    @Override
    public void onAuthFail(String error) {
        // When authentication failed do nothing
    }
}
