/*
 * Edits an integer field model through one text box, parsing the text as a base-10 int on every
 * change and again when focus leaves. Text that does not parse, including empty text or a number
 * beyond int range, becomes a null model value and shows the invalid-number message.
 */
package ui.form.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.createaccount.model.FieldModel;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

import java.util.Locale;

public class NumberField extends FormFieldView<Integer> implements TextWatcher {

  private EditText editText;

  public NumberField(Context context) {
    super(context);
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (editText != null && field != null) {
      field.setValue(getValue());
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
      Integer value = field.getValue();
      if (value != null) {
        // A null model value leaves the box untouched, so an empty model shows no text.
        editText.setText(String.format(Locale.getDefault(), "%d", value));
      }
      editText.setOnFocusChangeListener(this);
      editText.removeTextChangedListener(this);
      editText.addTextChangedListener(this);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.create_account_field_number;
  }

  @Override
  protected FieldModel.FieldType getType() {
    return FieldModel.FieldType.number;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && field != null && editText != null) {
      try {
        Integer value = Integer.valueOf(editText.getText().toString());
        field.setValue(value);
      } catch (NumberFormatException e) {
        // validate below parses again through getValue, so the model ends up null and the message
        // is set a second time; if the validator accepts null, validate then clears it.
        setError(SemanticStrings.createAccountNumberInvalidMessage());
      }
      validate();
    }
  }

  @Nullable
  @Override
  public Integer getValue() {
    if (editText != null) {
      try {
        // Example: "42" gives 42, while "", "4a" or "3000000000" throw and give null after setting
        // the error, so merely reading the value can change what the view shows.
        return Integer.valueOf(editText.getText().toString());
      } catch (NumberFormatException e) {
        setError(SemanticStrings.createAccountNumberInvalidMessage());
      }
    }
    return null;
  }
}
