/*
 * Callbacks a login-capable screen provides: show login, report login or registration success,
 * expose application and Facebook helper.
 */
package com.ralvavan.familyfeud;

import com.dalmevex.common.FaceBook.FacebookSingleton;

public interface LoginActivity {
    public void showLoginDialog();

    public DalmeVexApplication getDalmevexApplication();

    public void onLoginSuccess();

    public void onRegsitrationSuccess();

    public FacebookSingleton getFacebookConnector();
}
