package app.createaccount.validation;

import app.createaccount.model.FieldModel;
import app.strings.SemanticStrings;

import java.util.Objects;

/**
 * Checks that a field holds the same value as the field it must match (its compare key); with no
 * such field there is nothing to compare.
 */
public class FieldValidation {

    private final FieldModel field;
    private final FieldModel compare;

    public FieldValidation(FieldModel field, FieldModel compare) {
        this.field = field;
        this.compare = compare;
    }

    public boolean isValid() {
        return compare == null || Objects.equals(field.getValue(), compare.getValue());
    }

    public String getErrorMessage() {
        return SemanticStrings.createAccountConfirmFieldsMismatchMessage(field.getHintText(),
                compare == null ? null : compare.getHintText());
    }
}
