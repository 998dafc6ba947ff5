/*
 * Edits a password model made of a password and its confirmation, each in its own inner input
 * layout nested inside this one. Any keystroke in either box builds a fresh PasswordPair from both
 * boxes and stores it in the model. Losing focus in either box does the same and then runs
 * validation. Errors are routed to the password box's layout, so failures show under the first box
 * rather than on the outer layout.
 */
package ui.form.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.createaccount.PasswordPair;
import app.createaccount.model.FieldModel;
import app.strings.SemanticStrings;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class PasswordField extends FormFieldView<PasswordPair> implements TextWatcher {

  private EditText passwordEditText;
  private EditText confirmEditText;
  private TextInputLayout passwordLayout;
  private TextInputLayout confirmLayout;

  public PasswordField(Context context) {
    super(context);
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (field != null) {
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
    passwordEditText = (EditText) findViewById(IdResources.et_password);
    passwordLayout = (TextInputLayout) findViewById(IdResources.til_password);
    confirmEditText = (EditText) findViewById(IdResources.et_confirm_password);
    confirmLayout = (TextInputLayout) findViewById(IdResources.til_confirm_password);
  }

  @Override
  public void bindValue() {
    // All four child views must be found in the inflated layout; if any is missing, nothing is
    // bound and the boxes stay blank.
    if (passwordEditText != null && confirmEditText != null && passwordLayout != null
        && confirmLayout != null && field != null) {
      String confirmHint = field.getConfirmHintText();
      // TextUtils.isEmpty treats null and "" alike, so a model without a confirm hint gets the
      // default confirm-password hint.
      confirmHint = TextUtils.isEmpty(confirmHint) ? SemanticStrings
          .createAccountFieldConfirmPasswordDefaultHintText() : confirmHint;
      passwordLayout.setHint(field.getHintText());
      confirmLayout.setHint(confirmHint);
      PasswordPair pair = field.getValue();
      if (pair != null) {
        passwordEditText.setText(pair.getPassword());
        confirmEditText.setText(pair.getConfirmPassword());
      }
      passwordEditText.setOnFocusChangeListener(this);
      confirmEditText.setOnFocusChangeListener(this);
      // Both boxes share this one watcher; removing it before adding keeps a rebind from attaching
      // it twice to either box.
      passwordEditText.removeTextChangedListener(this);
      passwordEditText.addTextChangedListener(this);
      confirmEditText.removeTextChangedListener(this);
      confirmEditText.addTextChangedListener(this);
      // Counters go on the inner layouts that hold the text boxes, and both turn on for any
      // maximum length above zero.
      passwordLayout.setCounterEnabled(field.getMaxLength() > 0);
      confirmLayout.setCounterEnabled(field.getMaxLength() > 0);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.create_account_field_password;
  }

  @Override
  protected FieldModel.FieldType getType() {
    return FieldModel.FieldType.password;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && field != null && passwordEditText != null && confirmEditText != null) {
      PasswordPair pair = new PasswordPair(passwordEditText.getText().toString(),
          confirmEditText.getText().toString());
      field.setValue(pair);
      validate();
    }
  }

  @Override
  public void setError(CharSequence error) {
    if (passwordLayout != null) {
      passwordLayout.setError(error);
    }
  }

  @Override
  public void setErrorEnabled(boolean enabled) {
    super.setErrorEnabled(enabled);
    if (passwordLayout != null) {
      passwordLayout.setErrorEnabled(false);
    }
  }

  @Nullable
  @Override
  public PasswordPair getValue() {
    // Each call builds a new pair from the current text of both boxes, and it is null only if
    // either box was not found.
    return passwordEditText != null && confirmEditText != null ? new PasswordPair(
        passwordEditText.getText().toString(), confirmEditText.getText().toString()) : null;
  }
}
