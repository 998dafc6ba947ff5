package app.createaccount.validation;

import app.createaccount.model.FieldModel;

/**
 * Checks the value of one type of field.
 */
public interface FieldValidator<T> {

    FieldModel.FieldType getType();

    boolean isValid(FieldModel<T> field);

    /**
     * Why the last checked value failed.
     */
    String getErrorMessage();
}
