/*
 * Maps each field type to a new view of the matching field class, built with the stored context,
 * so callers can build a form from field models without knowing the view classes.
 */
package ui.form.field;

import android.content.Context;

import app.createaccount.model.FieldModel;

/**
 * Default factory for creating field views from field types
 */

public class DefaultFieldFactory implements FieldFactory {

  private final Context context;

  public DefaultFieldFactory(Context context) {
    this.context = context;
  }

  @Override
  public FormFieldView<?> createField(FieldModel.FieldType type) {
    switch (type) {
      case email:
        return new EmailField(context);
      case text:
        return new TextField(context);
      case number:
        return new NumberField(context);
      case bool:
        return new BooleanField(context);
      case password:
        return new PasswordField(context);
    }
    // Reached only for a type with no case above, and callers get null, as the interface allows.
    return null;
  }
}
