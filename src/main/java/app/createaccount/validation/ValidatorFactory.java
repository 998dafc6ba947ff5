package app.createaccount.validation;

import app.createaccount.model.FieldModel;

/**
 * Gives the validator for a field type.
 */
public interface ValidatorFactory {

    FieldValidator createValidator(FieldModel.FieldType type);
}
