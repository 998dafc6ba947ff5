/*
 * Shows a boolean field model as a checkbox, using the model's hint text as the checkbox label.
 * When the checkbox loses focus, it copies the checked state back into the model and validates it.
 */
package ui.form.field;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import app.createaccount.model.FieldModel;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class BooleanField extends FormFieldView<Boolean> {

  private CheckBox checkBox;

  public BooleanField(Context context) {
    super(context);
  }

  @Override
  protected void bindViews() {
    checkBox = (CheckBox) findViewById(IdResources.cb_bool);
  }

  @Override
  protected void bindValue() {
    if (checkBox != null && field != null) {
      checkBox.setText(field.getHintText());
      Boolean value = field.getValue();
      // A null model value shows as unchecked, so a fresh model starts with the box cleared.
      checkBox.setChecked(value != null && value);
      checkBox.setOnFocusChangeListener(this);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.create_account_field_bool;
  }

  @Override
  protected FieldModel.FieldType getType() {
    return FieldModel.FieldType.bool;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && field != null && checkBox != null) {
      field.setValue(checkBox.isChecked());
      validate();
    }
  }

  @NonNull
  @Override
  public Boolean getValue() {
    // Never returns null: with no checkbox found this gives false, which validate then writes into
    // the model.
    return checkBox != null && checkBox.isChecked();
  }
}
