/*
 * Base for form field views: each subclass inflates its own layout into this input layout, finds
 * its child views, and fills them from a typed field model once bindModel has checked that view,
 * model and validator share one field type. validate pulls the current value from the subclass,
 * writes it into the model, asks the validator, and shows or clears the error. State saving of
 * this view and its children is turned off, so fields are refilled from their models.
 */
package ui.form.field;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import app.createaccount.model.FieldModel;
import app.createaccount.model.FieldTypeMismatchException;
import app.createaccount.validation.FieldValidator;

public abstract class FormFieldView<T> extends TextInputLayout implements
    View.OnFocusChangeListener {

  protected FieldModel<T> field;
  private FieldValidator<T> validator;

  public FormFieldView(Context context) {
    super(context);
    // initView runs inside this superclass constructor, before subclass field initializers run;
    // subclass view fields must stay declared without initializers, or the values set in bindViews
    // would be overwritten afterwards.
    initView();
  }

  private void initView() {
    this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    LayoutInflater.from(this.getContext()).inflate(getLayoutId(), this, true);

    bindViews();
    if (field != null) {
      bindValue();
    }
  }

  protected abstract void bindViews();

  protected abstract void bindValue();

  /**
   * Provide the layout resource containing the views for this field
   */
  @LayoutRes
  protected abstract int getLayoutId();

  /**
   * Provide field type
   */
  protected abstract FieldModel.FieldType getType();

  public void bindModel(@NonNull FieldModel<T> field, @NonNull FieldValidator<T> validator) {
    this.field = field;
    this.validator = validator;
    // Example: a BooleanField bound to a text model throws FieldTypeMismatchException(bool, text)
    // before any view is filled.
    if (!getType().equals(field.getType())) {
      throw new FieldTypeMismatchException(getType(), field.getType());
    }
    if (!getType().equals(validator.getType())) {
      throw new FieldTypeMismatchException(getType(), validator.getType());
    }
    bindValue();
  }

  // Only this view's own state is dispatched, not that of its children.
  @Override
  protected void dispatchRestoreInstanceState(SparseArray container) {
    super.dispatchThawSelfOnly(container);
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray container) {
    super.dispatchFreezeSelfOnly(container);
  }

  public boolean validate() {
    boolean valid;
    T value = getValue();
    if (field != null) {
      field.setValue(value);
    }
    //noinspection UnnecessaryLocalVariable
    valid = field != null && validator.isValid(field);
    if (!valid) {
      setError(validator.getErrorMessage());
    } else {
      setErrorEnabled(false);
    }
    return valid;
  }

  /**
   * Get the field properties associated with this field view.
   */
  public FieldModel<T> getField() {
    return field;
  }

  /**
   * Provide the value input into the view.
   *
   * @return the value or null if there is no value
   */
  @Nullable
  public abstract T getValue();

  // Don't save state.
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(null);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    super.onSaveInstanceState();
    return null;
  }
}
