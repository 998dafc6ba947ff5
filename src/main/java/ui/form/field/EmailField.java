/*
 * Edits an email field model through one text box: every change copies the raw text into the
 * model, and losing focus copies it again and runs validation. The value read back by getValue is
 * trimmed, so validate replaces the raw text in the model with its trimmed form.
 */
package ui.form.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.createaccount.model.FieldModel;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class EmailField extends FormFieldView<String> implements TextWatcher {

  private EditText editText;

  public EmailField(Context context) {
    super(context);
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (editText != null && field != null) {
      field.setValue(editText.getText().toString());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  protected void bindViews() {
    editText = (EditText) findViewById(IdResources.et_email);
  }

  @Override
  public void bindValue() {
    if (editText != null && field != null) {
      setHint(field.getHintText());
      setCounterEnabled(field.getMaxLength() > 0);
      editText.setText(field.getValue());
      editText.setOnFocusChangeListener(this);
      // Removing first keeps a repeated bindModel from attaching a second copy of this watcher,
      // which would write the model twice per keystroke.
      editText.removeTextChangedListener(this);
      editText.addTextChangedListener(this);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.create_account_field_email;
  }

  @Override
  protected FieldModel.FieldType getType() {
    return FieldModel.FieldType.email;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && field != null && editText != null) {
      field.setValue(editText.getText().toString());
      validate();
    }
  }

  @Nullable
  @Override
  public String getValue() {
    return editText == null ? null : editText.getText().toString().trim();
  }
}
