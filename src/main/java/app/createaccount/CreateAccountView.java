/*
 * A form that renders field models, validates them and returns the entered fields.
 */
package app.createaccount;

import app.createaccount.model.FieldModel;

import java.util.Collection;
import java.util.List;

public interface CreateAccountView {

	void setItems(List<FieldModel> items);

	boolean isValid();

	Collection<FieldModel> getFields();

}
