package app.createaccount.model;

/**
 * A field view, model or validator was paired with one of another type.
 */
public class FieldTypeMismatchException extends RuntimeException {

    public FieldTypeMismatchException(FieldModel.FieldType expected, FieldModel.FieldType actual) {
        super("Expected a field of type " + expected + " but got " + actual);
    }
}
