/*
 * Callback for a Vine login result, passing an Error and the login response.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.VineLoginResponse;

public interface VineLoginListner {

	public void onResponse(Error error, VineLoginResponse vineLoginResponse);
}
