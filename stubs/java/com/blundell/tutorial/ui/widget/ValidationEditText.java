/*
 * Working replacement for the ValidationEditText tutorial widget (com.blundell.tutorial.ui.widget),
 * which no registry serves: an EditText that checks its text with a validator.
 */
package com.blundell.tutorial.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ValidationEditText extends EditText {

    public interface Validator {
        boolean isValid(String text);

        String getMessage();
    }

    private Validator validator;

    public ValidationEditText(Context context) {
        super(context);
    }

    public ValidationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * Checks the text; invalid text gets the validator's message as the field's error.
     */
    public boolean hasValidInput() {
        boolean valid = validator == null || validator.isValid(getText().toString());
        setError(valid ? null : validator.getMessage());
        return valid;
    }
}
