package com.selbero.azimov.analytics;

import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.view.AnswerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Figures out if the top level view is completed by collecting all
 * of its child {@link AnswerView}s
 * 
 */
public class AnswerCollector {
  /**
   * Held weakly so the collector does not keep views alive. Cleared references stay in the list
   * and are skipped.
   */
  private List<WeakReference<AnswerView>> views = new ArrayList<>();

  /**
   * Register the {@link com.selbero.azimov.view.AnswerView} for review
   * 
   * @param view
   */
  public void register(AnswerView view) {
    // A view already registered, by equals, is not added again.
    for (int i = 0; i < views.size(); i++) {
      if (view.equals(views.get(i).get())) {
        return;
      }
    }

    views.add(new WeakReference<>(view));
  }

  /**
   * Figures out the completion status of the parent view and applies it to the
   * provided view via {@link AnswerView#setComplete(boolean)}
   *
   * @param view
   */
  public void applyCompletion(AnswerView view) {
    // With no live views the result is complete. A cleared view never makes the result incomplete.
    boolean result = true;

    for (int i = 0; i < views.size(); i++) {
      AnswerView v = views.get(i).get();

      if (v != null) {
        result &= v.isComplete();
      }
    }

    view.setComplete(result);
  }

  /**
   * Gets all the values for the child views
   * 
   * @return
   */
  public ArrayList<AnswerHolder> getAllAnswers() {
    // Answers are returned in the order their views were registered.
    ArrayList<AnswerHolder> holders = new ArrayList<>();
    for (int i = 0; i < views.size(); i++) {
      WeakReference<AnswerView> ref = views.get(i);
      AnswerView view = ref.get();
      if (view != null) {
        holders.addAll(view.getAnswers());
      }
    }

    return holders;
  }
}
