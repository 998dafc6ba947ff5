/*
 * Keeps the create-account field models and persists them in the instance-state Bundle under a
 * fixed key. When none were restored, it loads them with a LoadFieldsTask. The main-looper handler
 * lets that task post results to the view on the UI thread. Submitting shows loading and hands the
 * fields to AttendeeSync with a SaveCallback.
 */
package app.createaccount;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.core.components.presenter.MvpPresenter;
import app.createaccount.model.FieldModel;
import app.createaccount.model.FieldRepository;
import com.selbero.azimov.services.AttendeeSync;

import java.util.ArrayList;
import java.util.Collection;

public class CreateAccountPresenter extends MvpPresenter<CreateAccountScreen> {

	final Handler handler;
	ArrayList<FieldModel> cachedFields;
	final FieldRepository fieldRepository = new FieldRepository();

	public CreateAccountPresenter(Activity activity) {
		this.handler = new Handler(activity.getMainLooper());
	}

	public void saveState(Bundle outState) {
		if (outState != null) {
			outState.putParcelableArrayList("com.pritelor.screen.createaccount.CreateAccountPresenter", cachedFields);
		}
	}

	public void restoreState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			cachedFields = savedInstanceState.getParcelableArrayList("com.pritelor.screen.createaccount.CreateAccountPresenter");
			CreateAccountScreen cast = getView();
			if (cast != null) {
				cast.setData(cachedFields);
			}
		}

		// Reached on first start, and also when the saved Bundle held no list.
		if (cachedFields == null) {
			new LoadFieldsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void submitAccount(Collection<FieldModel> fields) {
		CreateAccountScreen view = getView();
		if (view != null) {
			view.showLoading();
		}

		AttendeeSync.getInstance().onItemsLoaded(fields, new SaveCallback(this));
	}
}
