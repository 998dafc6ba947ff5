/*
 * View contract that receives AroundMeState results and adds no methods.
 */
package com.pritelor.core.fragment.aroundme;

import app.core.components.view.MvpView;

public interface AroundMeView extends MvpView<AroundMeState> {

}
