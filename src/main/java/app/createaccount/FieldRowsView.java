/*
 * Renders one form row per field model, keyed by field key in insertion order, and validates the
 * rows in two passes. setItems replaces the models and rebuilds every row. isValid checks each row
 * first, then compares the fields that name a compare key. getFields hands back the models.
 */
package app.createaccount;

import android.view.ViewGroup;

import ui.form.field.FieldFactory;
import ui.form.field.FormFieldView;
import app.createaccount.model.FieldModel;
import app.createaccount.model.FieldTypeMismatchException;
import app.createaccount.validation.FieldValidation;
import app.createaccount.validation.FieldValidator;
import app.createaccount.validation.ValidatorFactory;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldRowsView implements CreateAccountView {

	private final ViewGroup container;
	private Map<String, FieldModel> fieldsByKey = new LinkedHashMap<>();
	private List<FormFieldView> binders = new ArrayList<>();

	private final FieldFactory binderFactory;
	private ValidatorFactory validatorFactory;

	public FieldRowsView(ViewGroup container, FieldFactory binderFactory, ValidatorFactory validatorFactory) {
		this.container = container;
		this.binderFactory = binderFactory;
		this.validatorFactory = validatorFactory;
	}

	private void renderRows() {
		// Old rows and binders are dropped before rebuilding, so calling this twice never doubles
		// the rows.
		container.removeAllViews();
		binders.clear();

		for (FieldModel model : fieldsByKey.values()) {
			FormFieldView val = binderFactory.createField(model.getType());
			FieldValidator validator = validatorFactory.createValidator(model.getType());

			// A type the factory cannot build gets no row and no binder.
			if (val != null) {
				container.addView(val);

				binders.add(val);
				val.setTag(model.getKey());
				ImageUtils.clearBackground(val);

				// A binding type mismatch is logged, and the row stays in the form.
				try {
					val.bindModel(model, validator);
				} catch (FieldTypeMismatchException e) {
					Logger.log("GenericCreateAccountDataBinder", "onDataChanged: " + e.getMessage());
				}
			}
		}
	}


	@Override
	public boolean isValid() {
		boolean isValid = true;

		// The &= runs validate() on every row without short-circuiting, so each row can report its
		// own error.
		for (FormFieldView binder : binders) {
			isValid &= binder.validate();
		}

		// now cross compare the fields where specified
		if (isValid) {
			// Cross checks run only when every row passed; a failure puts the error on the row
			// that names the compare key.
			for (FormFieldView binder : binders) {
				FieldModel model = binder.getField();

				if (model != null && AppUtil.isNotEmpty(model.getCompareKey())) {
					FieldModel compare = fieldsByKey.get(model.getCompareKey());
					FieldValidation crossValidator = new FieldValidation(model, compare);
					if (!crossValidator.isValid()) {
						binder.setError(crossValidator.getErrorMessage());
						isValid &= false;
					}
				}
			}
		}
		return isValid;
	}

	@Override
	public Collection<FieldModel> getFields() {
		// Returns the map's live values view, in insertion order.
		return fieldsByKey.values();
	}

	@Override
	public void setItems(List<FieldModel> viewModel) {
		this.fieldsByKey.clear();
		this.binders.clear();

		if (viewModel != null) {
			for (FieldModel m : viewModel) {
				// A repeated key keeps its first position but takes the later model.
				fieldsByKey.put(m.getKey(), m);
			}
		}

		renderRows();
	}
}
