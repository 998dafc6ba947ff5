package survey.di;

import com.selbero.azimov.R;

/** The style resource ids that the survey code names, under their R names. */
public final class ResourceStyles {

    private ResourceStyles() {
    }

    public static final int Survey_Item_Question_Text = R.style.Survey_Item_Question_Text;
}
