/*
 * Resolves an attendee's top-right image off the main thread from the resource name in its data
 * extension, then sets it on the holder's image view.
 */
package app.matches.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.ResourceUtils;

/**
* Loads the top right image
*/
class TopRightImageTask
    extends
        AsyncTask<Attendee, Void, Drawable> {

    final MatchCardHolder holder;
    Attendee request;

    TopRightImageTask(MatchCardHolder holder) {
        this.holder = holder;
    }

    @Override
    protected Drawable doInBackground(Attendee... params) {
        request = params[0];

        String name = request.getDataExtensionValue("top_right_image_resource");
        return ResourceUtils.getDrawable(Controller.getContext(), name);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        // The attendee kept from doInBackground makes sure the result is applied only while the
        // view still shows that attendee and has a top-right image view.
        if (request.getIdentifier() == holder.attendeeId && holder.views.topRightImage != null) {
            holder.views.topRightImage.setImageDrawable(drawable);
        }
    }
}
