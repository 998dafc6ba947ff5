/*
 * Shows the create-account form and forwards its events to a CreateAccountPresenter made in
 * createPresenter. onViewCreated builds a FieldRowsView over the rows container, and the submit
 * button's listener validates it before the presenter submits its fields. The presenter saves and
 * restores field models through the fragment's instance state and pushes them back with setData.
 * It also drives showLoading, hideLoading and cancelAndExit during a save.
 */
package app.createaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.components.view.BaseView;
import ui.form.field.DefaultFieldFactory;
import ui.form.field.FieldFactory;
import app.createaccount.model.FieldModel;
import app.createaccount.validation.DefaultValidatorFactory;
import app.createaccount.validation.ValidatorFactory;
import app.strings.SemanticStrings;
import com.pritelor.core.fragment.MvpFragment;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.analytics.LinkedInFragment;

import java.util.List;

public class CreateAccountFragment extends MvpFragment implements CreateAccountScreen {

	CreateAccountView view;
	private androidx.fragment.app.DialogFragment progressDialog;

	/**
	 * Shared by the cancel menu item and cancelAndExit.
	 */
	private void goBack() {
		androidx.fragment.app.FragmentActivity activity = getActivity();
		// getActivity() can be null once the fragment is detached, and then going back is skipped.
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the form gone, setData and the submit listener skip their work.
		view = null;
	}

	@Override
	public void hideLoading() {
		// This is a no-op before showLoading, and dismissAllowingStateLoss still dismisses after
		// state has been saved.
		if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
	}

	/**
	 * The presenter stores its cached field list in outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		((CreateAccountPresenter) presenter).saveState(outState);
	}

	@Override
	protected BaseView getMvpView() {
		asView();
		return this;
	}

	@Override
	public void cancelAndExit() {
		if (progressDialog != null)
			progressDialog.dismissAllowingStateLoss();

		goBack();
	}

	protected CreateAccountScreen asView() {
		return this;
	}

	/**
	 * Restoring here, after onViewCreated, means the form already exists when setData runs; with
	 * no saved list, the presenter loads the fields in the background.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((CreateAccountPresenter) presenter).restoreState(savedInstanceState);
	}

	@Override
	protected CreateAccountPresenter createPresenter() {
		return new CreateAccountPresenter(getActivity());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_create_user, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup rows = (ViewGroup) view.findViewById(IdResources.ll_rows);

		Context ctx = getContext();
		FieldFactory fieldFactory = new DefaultFieldFactory(ctx);

		ValidatorFactory validatorFactory = new DefaultValidatorFactory();

		this.view = new FieldRowsView(rows, fieldFactory, validatorFactory);

		Button button = (Button) view.findViewById(IdResources.btn_action);
		button.setText(SemanticStrings.createAccountSubmitButtonTitle());
		button.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Returns true for every item, so items other than cancel also count as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == IdResources.menu_item_cancel) {
			goBack();
		}
		return true;
	}


	@Override
	public void setData(List<FieldModel> viewModel) {
		if (view != null) {
			view.setItems(viewModel);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first, so only this fragment's menu items remain.
		menu.clear();
		inflater.inflate(MenuIds.menu_create_user, menu);
	}

	@Override
	public void showLoading() {
		// Kept so that hideLoading and cancelAndExit can dismiss it later.
		progressDialog = LinkedInFragment.showEmptyLoadingDialog();
	}
}
