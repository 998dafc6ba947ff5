/*
 * Binds quiz list rows from a cursor whose columns 0, 1 and 2 are the quiz id, title and icon. The
 * id is stored as the row tag, which the shared QuizClickListener given to the base adapter reads
 * to open that quiz.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ImageLoader;

public class QuizAdapter extends BaseCursorAdapter {


  public QuizAdapter(Activity context) {
    // One QuizClickListener instance is shared by all rows; it tells rows apart only by their tag.
    super(context,null,new QuizClickListener());
  }

  @Override
  protected int getLayoutId(Cursor cursor) {
    return LayoutIds.row_quiz;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    super.bindView(view, context, cursor);

    int uid = cursor.getInt(0);
    String title = cursor.getString(1);
    String icon = cursor.getString(2);
    // The tag must stay an Integer, because QuizClickListener casts it to Integer.
    view.setTag(uid);

    ImageView image = (ImageView)view.findViewById(IdResources.image);

    // The quiz placeholder drawable is attached to the image request before loading the icon from
    // column 2.
    ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.with(context);
    builder.setDrawable(DrawableIds.quiz_place_holder);
    Drawable placeholder = builder.get();

    ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(image,icon);
    request.setPlaceholder(placeholder);
    request.load();

    TextView tv = (TextView)view.findViewById(IdResources.title);
    tv.setText(title);
  }

}
