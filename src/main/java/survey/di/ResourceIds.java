/*
 * Copies view ids from the app's R class into constants of this package, each under the same name
 * as in R.id; the private constructor keeps the holder from being made.
 */
package survey.di;

import com.selbero.azimov.R;

/** The id resource ids that the code names, under their R names. */
public final class ResourceIds {

    private ResourceIds() {
    }

    /**
     * Each field reads the R.id entry of the same name, so renaming or removing that id in a
     * layout stops this class compiling until it changes here too.
     */
    public static final int btn_survey_submit = R.id.btn_survey_submit;
    public static final int et_survey_question_item = R.id.et_survey_question_item;
    public static final int rg_survey_question_options = R.id.rg_survey_question_options;
    public static final int sb_survey_slider = R.id.sb_survey_slider;
    public static final int tv_left_label = R.id.tv_left_label;
    public static final int tv_right_label = R.id.tv_right_label;
    public static final int tv_survey_text_question_title = R.id.tv_survey_text_question_title;
    public static final int tv_survey_title_title = R.id.tv_survey_title_title;
}
