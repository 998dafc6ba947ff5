/*
 * Edits a plain text field model through one text box: every change copies the text into the model
 * as typed, and losing focus copies it again and runs validation. getValue does no trimming, so
 * validate stores the same text it finds.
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

public class TextField extends FormFieldView<String> implements TextWatcher {

  private EditText editText;

  public TextField(Context context) {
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
    editText = (EditText) findViewById(IdResources.et_text);
  }

  @Override
  public void bindValue() {
    if (editText != null && field != null) {
      setHint(field.getHintText());
      setCounterEnabled(field.getMaxLength() > 0);
      // TextView.setText treats null as empty, so a model with no value shows an empty box.
      editText.setText(field.getValue());
      editText.setOnFocusChangeListener(this);
      editText.addTextChangedListener(this);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.create_account_field_text;
  }

  @Override
  protected FieldModel.FieldType getType() {
    return FieldModel.FieldType.text;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && field != null && editText != null) {
      // Unlike EmailField, this write and the one inside validate store identical text.
      field.setValue(editText.getText().toString());
      validate();
    }
  }

  @Nullable
  @Override
  public String getValue() {
    // Null only when the layout lacked the text box, while an empty box gives "".
    return editText == null ? null : editText.getText().toString();
  }
}
