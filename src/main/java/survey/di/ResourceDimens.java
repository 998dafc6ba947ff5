package survey.di;

import com.selbero.azimov.R;

/** The dimension resource ids that the survey code names, under their R names. */
public final class ResourceDimens {

    private ResourceDimens() {
    }

    public static final int survey_question_option_padding = R.dimen.survey_question_option_padding;
}
