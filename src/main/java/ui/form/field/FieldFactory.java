/*
 * Builds a form field view for a given field type, or gives null.
 */
package ui.form.field;

import androidx.annotation.Nullable;

import app.createaccount.model.FieldModel;

public interface FieldFactory {

  @Nullable
  FormFieldView<?> createField(FieldModel.FieldType type);
}
