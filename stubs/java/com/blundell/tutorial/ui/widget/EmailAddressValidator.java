/*
 * Part of the replacement for the ValidationEditText tutorial widget: text must be an email address.
 */
package com.blundell.tutorial.ui.widget;

import java.util.regex.Pattern;

public class EmailAddressValidator implements ValidationEditText.Validator {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    @Override
    public boolean isValid(String text) {
        return EMAIL.matcher(text.trim()).matches();
    }

    @Override
    public String getMessage() {
        return "Enter a valid email address";
    }
}
