/*
 * Maps each field type to a fresh validator that checks a FieldModel's value and records why it
 * failed. A check stops at its first failure and stores that message through fail; a passing check
 * clears nothing, so getErrorMessage is meaningful only right after isValid returned false.
 * Lengths are compared with the field's minimum, and a minimum of 0 lets any text through.
 */
package app.createaccount.validation;

import android.util.Patterns;

import app.createaccount.PasswordPair;
import app.createaccount.model.FieldModel;
import app.strings.SemanticStrings;

/**
 * The validators of the create-account form: each value must reach the field's minimum length;
 * an email must also look like one, a number must be given and the two passwords must match.
 * A check box is always valid.
 */
public class DefaultValidatorFactory implements ValidatorFactory {

    @Override
    public FieldValidator createValidator(FieldModel.FieldType type) {
        // Switching on a null type throws NullPointerException; default returns null only for a
        // constant that has no case.
        switch (type) {
            case text:
                return new TextValidator();
            case email:
                return new EmailValidator();
            case number:
                return new NumberValidator();
            case password:
                return new PasswordValidator();
            case bool:
                return new BooleanValidator();
            default:
                return null;
        }
    }

    private abstract static class BaseValidator<T> implements FieldValidator<T> {

        private final FieldModel.FieldType type;
        String errorMessage;

        BaseValidator(FieldModel.FieldType type) {
            this.type = type;
        }

        @Override
        public FieldModel.FieldType getType() {
            return type;
        }

        @Override
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Returning false lets each check store its message and end isValid in one statement.
         */
        boolean fail(String message) {
            errorMessage = message;
            return false;
        }

        /**
         * Counts characters after trimming, so "  ab " counts 2, and a null value counts 0 and
         * fails any minimum above 0.
         */
        static int length(String value) {
            return value == null ? 0 : value.trim().length();
        }
    }

    static class TextValidator extends BaseValidator<String> {

        TextValidator() {
            super(FieldModel.FieldType.text);
        }

        @Override
        public boolean isValid(FieldModel<String> field) {
            if (length(field.getValue()) < field.getMinLength()) {
                return fail(SemanticStrings.createAccountTextShortMessage(field.getMinLength()));
            }
            return true;
        }
    }

    static class EmailValidator extends BaseValidator<String> {

        EmailValidator() {
            super(FieldModel.FieldType.email);
        }

        @Override
        public boolean isValid(FieldModel<String> field) {
            String value = field.getValue() == null ? "" : field.getValue().trim();
            if (value.length() < field.getMinLength()) {
                return fail(SemanticStrings.createAccountEmailShortMessage(field.getMinLength()));
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                return fail(SemanticStrings.createAccountEmailInvalidFormatMessage());
            }
            return true;
        }
    }

    static class NumberValidator extends BaseValidator<Integer> {

        NumberValidator() {
            super(FieldModel.FieldType.number);
        }

        @Override
        public boolean isValid(FieldModel<Integer> field) {
            Integer value = field.getValue();
            if (value == null) {
                return fail(SemanticStrings.createAccountNumberInvalidMessage());
            }
            // Counts the digits of the absolute value: with a minimum of 3, -42 gives "42", length
            // 2, and fails. Math.abs(Integer.MIN_VALUE) stays negative, so that value keeps its
            // minus sign and counts 11.
            if (Integer.toString(Math.abs(value)).length() < field.getMinLength()) {
                return fail(SemanticStrings.createAccountNumberShortMessage(field.getMinLength()));
            }
            return true;
        }
    }

    static class PasswordValidator extends BaseValidator<PasswordPair> {

        PasswordValidator() {
            super(FieldModel.FieldType.password);
        }

        @Override
        public boolean isValid(FieldModel<PasswordPair> field) {
            PasswordPair pair = field.getValue();
            String password = pair == null ? null : pair.getPassword();
            // Unlike text and email, the password is not trimmed, so spaces count; a missing pair
            // or password fails with the length message even when the minimum is 0.
            if (password == null || password.length() < field.getMinLength()) {
                return fail(SemanticStrings.createAccountPasswordShortMessage(field.getMinLength()));
            }
            // The pair is non-null here since the password came from it; a null confirmation never
            // equals the password and gives the mismatch message.
            if (!password.equals(pair.getConfirmPassword())) {
                return fail(SemanticStrings.createAccountPasswordsMismatchMessage());
            }
            return true;
        }
    }

    static class BooleanValidator extends BaseValidator<Boolean> {

        BooleanValidator() {
            super(FieldModel.FieldType.bool);
        }

        @Override
        public boolean isValid(FieldModel<Boolean> field) {
            // Any value, null included, passes.
            return true;
        }
    }
}
