/*
 * Screen contract for the account form: a field list for data, plus exit.
 */
package app.createaccount;

import app.core.components.view.MvpView;
import app.createaccount.model.FieldModel;

import java.util.List;

public interface CreateAccountScreen extends MvpView<List<FieldModel>> {

    void cancelAndExit();

}
