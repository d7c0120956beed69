/*
 * Part of the replacement for the ValidationEditText tutorial widget: text must not be blank.
 */
package com.blundell.tutorial.ui.widget;

public class EmptyValidator implements ValidationEditText.Validator {
    @Override
    public boolean isValid(String text) {
        return text.trim().length() > 0;
    }

    @Override
    public String getMessage() {
        return "Required";
    }
}
