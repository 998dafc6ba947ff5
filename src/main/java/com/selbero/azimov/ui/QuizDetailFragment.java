/*
 * Shows a quiz's start screen. initFromBundle reads the serial, total and current index from the
 * arguments, builds the Quiz and sets the tracking name. It then binds the header, the description
 * and the start button. The binders look views up with getView(), so initFromBundle must run after
 * onCreateView has produced the view. The button's listener reads questionIndex and questionTotal
 * from this fragment.
 */
package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.ResizableImageView;

public class QuizDetailFragment extends BaseFragment2 {

  private Quiz quiz;
  /**
   * Package-private so StartQuizClickListener can compare the index against the total.
   */
  int questionTotal;
  int questionIndex;


  private void setDescription() {
    ImageUtils.applyText(this.quiz.getDescription(getActivity()), (TextView) getView().findViewById(IdResources
        .description));
  }

  private void bindHeader() {
    // detail wide image
    final ResizableImageView imageView =
        (ResizableImageView) getView().findViewById(IdResources.detail_wide_picture);

    // The picture's fixed aspect ratio comes from a string resource.
    imageView.setFixedRatioFromString(getString(StringRes.quiz_details_picture_fixed_ratio));

    final ResourceUtils2.DrawableBuilder builder =
        ResourceUtils2.DrawableBuilder.with(getContext());
    builder.resource(DrawableIds.quiz_place_holder);
    final Drawable placeHolder = builder.build();

    // The placeholder drawable shows until the quiz picture arrives.
    ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(imageView, quiz.getPictureUrl());
    request.setPlaceholder(placeHolder);
    request.execute();

    // header
    ((TextView) getView().findViewById(IdResources.header_name)).setText(quiz.name());
    // This header uses no subtitle.
    getView().findViewById(IdResources.subtitle).setVisibility(View.GONE);

    ImageUtils.applyTextColors(getActivity(),
        getView().findViewById(IdResources.quiz_header),
        "quiz_",
        "",
        ColorRes.quiz_detail_header_textColor,
        ColorRes.quiz_detail_header_textColor);

    // background gradient
    final View gradientView = getView().findViewById(IdResources.quiz_header);
    // The header background is built from a colour resource and set on the same quiz_header view
    // that gets the text colours.
    final ResourceUtils2.DrawableBuilder b =
        ResourceUtils2.DrawableBuilder.with(getContext());
    b.resource(ColorRes.quiz_detail_header_bgColor);
    ResourceUtils.setBackgroundDrawable(gradientView, b.build());
  }

  private void bindStartButton() {
    final Button btn = (Button) getView().findViewById(IdResources.btn_start);

    btn.setText(quiz.getStartButtonTitle());

    // Any index of 0 or more shows the continue title. getInt returns 0 for a missing key, so only
    // an explicit -1 keeps the start title.
    if (questionIndex > -1) {
      btn.setText(quiz.getContinueButtonTitle());
    }

    btn.setOnClickListener(new StartQuizClickListener(this));
  }

  protected void initTracking() {
    // For a quiz named "Trivia" this gives "Quiz Detail/Trivia".
    this.screenName = "Quiz Detail/" + this.quiz.name();
    this.busRegistered = true;
  }

  @Override
  protected void initFromBundle(Bundle savedState) {

    Bundle args = getArguments();

    // getArguments() must be non-null here, and a missing serial becomes 0.
    final int quizSerial = args.getInt("EXTRA_INTENT_QUIZ_SERIAL");
    this.quiz = new Quiz(quizSerial);

    this.questionTotal = args.getInt("EXTRA_INTENT_QUIZ_QUESTION_TOTAL_COUNT");
    this.questionIndex = args.getInt("EXTRA_INTENT_QUIZ_QUESTION_INDEX");

    // Tracking is set up before binding, so the screen name is ready once the fragment is shown.
    initTracking();


    bindHeader();
    setDescription();
    bindStartButton();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.quiz_start, null);
  }

  @Override
  public boolean usesBusOnResume() {
    return true;
  }
}
