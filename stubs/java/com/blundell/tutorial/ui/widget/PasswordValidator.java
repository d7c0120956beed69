/*
 * Part of the replacement for the ValidationEditText tutorial widget: a password of six or more
 * characters.
 */
package com.blundell.tutorial.ui.widget;

public class PasswordValidator implements ValidationEditText.Validator {
    @Override
    public boolean isValid(String text) {
        return text.length() >= 6;
    }

    @Override
    public String getMessage() {
        return "At least 6 characters";
    }
}
