/*
 * Shows one intro page inside the pager. newInstance stores the Intro in the fragment's arguments,
 * createPresenter reads it back into an IntroFragmentPresenter, and onActivityCreated binds it
 * into the views found in onViewCreated. The positive and negative buttons get listeners that call
 * back into the presenter, and permission results are forwarded to it as well. The title may hold
 * a user name placeholder, which updateUserName fills from the attendee profile.
 */
package com.pritelor.screen.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.components.view.BaseView;
import app.strings.AppConfig2;
import com.pritelor.core.fragment.MvpFragment;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Intro.IntroType;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.NavigationBundles;

/**
 * Member variables are nullable, but should be non-null during
 * lifecycle calls
 */
public class IntroFragment extends MvpFragment implements IntroView {
    //================================================================================================================================================================
    // STATIC VARIABLES AND SORT CUT METHODS
    //================================================================================================================================================================

    private static Bundle _createArguments(Intro intro) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_INTRO, intro);
        return b;
    }

    private static final String ARG_INTRO = "ARG_INTRO";

    //================================================================================================================================================================
    // BASE METHOD CALLBACKS
    //================================================================================================================================================================

    @Override
    protected BaseView getMvpView() {
        return asIntroView();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected IntroFragmentPresenter createPresenter() {
        // Arguments are only set by newInstance, so a fragment built any other way has none here;
        // the cast expects the Intro stored under ARG_INTRO.
        Intro intro = (Intro) getArguments().getSerializable(ARG_INTRO);
        return new IntroFragmentPresenter(getContext(), intro);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //bind the intro
        Intro intro = ((IntroFragmentPresenter) getPresenter()).getIntro();
        // onViewCreated runs before onActivityCreated in the fragment lifecycle, so the view
        // fields bindIntro writes to are already assigned here.
        bindIntro(intro);
    }

    //================================================================================================================================================================
    // HELPER VARIABLES AND METHODS
    //================================================================================================================================================================

    private ImageView image;
    private TextView title;
    private TextView desc;
    private Button positiveButton;
    private Button negativeButton;

    private void bindIntro(Intro intro) {
        ImageLoader.ImageRequest.load(image, intro.getImageUrl()).start();

        // The title starts as intro.name(). If it holds the user name placeholder, updateUserName
        // swaps it right after, but only when AttendeeSync reports a database, because the name
        // comes from its external profile.
        title.setText(intro.name());

        if (AttendeeSync.getInstance().hasDb()) {
            updateUserName();
        }

        desc.setText(intro.getDesc());
        positiveButton.setText(intro.getActionText());
        positiveButton.setOnClickListener(new IntroPositiveClickListener(this));

        // The in-page negative button is kept only for non-PLAIN, non-mandatory pages while the
        // bottom-bar negative action is off. When that config is on, IntroPagerFragment shows the
        // skip in its own bar, so this button is set to GONE and skip is offered in one place
        // only.
        if (intro.getType2() != IntroType.PLAIN &&
                !AppConfig2.introEnableBottomBarNegativeButton() && !intro.isMandatory()) {
            negativeButton.setText(intro.getActionSkip());
            negativeButton.setOnClickListener(new IntroNegativeClickListener(this));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserName() {
        // Works on the text already in the title, so it must run after bindIntro has set it;
        // before onViewCreated title is null and nothing happens. Example: "Welcome
        // {:user_full_name:}" becomes "Welcome " followed by the profile's full name, or by the
        // StringRes.user text when the full name is null.
        if (title != null) {
            String titleText = title.getText().toString();
            if (titleText.contains("{:user_full_name:}")) {
                AttendeeSync attendeeApi = AttendeeSync.getInstance();
                String name = attendeeApi.getExternalProfile().getFullName();
                if (name == null) {
                    name = getContext().getString(StringRes.user);
                }
                title.setText(titleText.replace("{:user_full_name:}", name));
            }
        }
    }

    //================================================================================================================================================================
    // CUSTOM METHODS
    //================================================================================================================================================================

    protected IntroView asIntroView() {
        // getMvpView hands this value to the base class; a subclass can override it to supply a
        // different IntroView.
        return this;
    }

    //================================================================================================================================================================
    // FACTORY CONSTRUCTOR
    //================================================================================================================================================================

    /**
     * Create a new intro
     */
    public static IntroFragment newInstance(Intro intro) {
        // Besides the Intro, the arguments carry a /intro navigation entry written by
        // NavigationBundles.
        Bundle arg = _createArguments(intro);
        NavigationBundles.writeNavigation(new Nav("/intro"), arg);
        IntroFragment _return = new IntroFragment();
        _return.setArguments(arg);
        return _return;
    }

    //================================================================================================================================================================
    // BASE METHOD CALLBACKS
    //================================================================================================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = (ImageView) view.findViewById(IdResources.image);
        title = (TextView) view.findViewById(IdResources.title);
        desc = (TextView) view.findViewById(IdResources.desc);
        positiveButton = (Button) view.findViewById(IdResources.action_positive);
        negativeButton = (Button) view.findViewById(IdResources.action_negative);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only the request code and grant results reach the presenter; the permission names are
        // not passed on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((IntroFragmentPresenter) getPresenter()).onRequestPermissionsResult(requestCode, grantResults);
    }

}
