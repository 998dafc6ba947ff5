/*
 * Loads the configured create-account fields off the main thread from the presenter's repository.
 * It stores the result in the presenter's cache and posts a ViewItemsRunnable through the
 * presenter's main handler.
 */
package app.createaccount;

import android.os.AsyncTask;

import app.createaccount.model.FieldModel;
import app.strings.AppConfig2;

import java.util.ArrayList;

class LoadFieldsTask extends AsyncTask<Void, Void, ArrayList<FieldModel>> {

	final CreateAccountPresenter handler;


	LoadFieldsTask(CreateAccountPresenter a) {
		this.handler = a;
	}

	@Override
	protected ArrayList<FieldModel> doInBackground(Void... voids) {

		return handler.fieldRepository.loadFields(AppConfig2.createAccountFields());

	}

	@Override
	protected void onPostExecute(final ArrayList<FieldModel> filtered) {
		super.onPostExecute(filtered);

		handler.cachedFields = filtered;
		handler.handler.post(new ViewItemsRunnable(this, filtered));
	}
}
