/*
 * Wires NewControlActivity's layout views into its fields and later undoes that wiring. bind looks
 * up each required view by id through the Finder, casts it to the field's type and stores it on
 * the target. The back-button container also gets a click listener that forwards to onViewClicked.
 * bind returns an InnerUnbinder that holds the target and that one clickable view, so the two must
 * be used in order: bind once, then unbind once to clear the listener and null the fields.
 */
package com.example.alinkforoffice.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;

public class NewControlActivity$$ViewBinder<T extends NewControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so it can keep the clickable view found below; createUnbinder
    // is a protected hook that a subclass can override to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // castView fails when the view has another type; the quoted text names the field in those
    // failure messages.
    view = finder.findRequiredView(source, R.id.new_control_bg, "field 'newControlBg'");
    target.newControlBg = finder.castView(view, R.id.new_control_bg, "field 'newControlBg'");
    view = finder.findRequiredView(source, R.id.control_top_back, "field 'controlTopBack'");
    target.controlTopBack = finder.castView(view, R.id.control_top_back, "field 'controlTopBack'");
    view = finder.findRequiredView(source, R.id.control_top_back_bg, "field 'controlTopBackBg' and method 'onViewClicked'");
    target.controlTopBackBg = finder.castView(view, R.id.control_top_back_bg, "field 'controlTopBackBg'");
    // Kept on the unbinder because unbind must detach the listener from this exact view, and the
    // target field is nulled in the same pass.
    unbinder.controlTopBackBgView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a burst of
    // taps on back does not run the exit sequence several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.control_top_title, "field 'controlTopTitle'");
    target.controlTopTitle = finder.castView(view, R.id.control_top_title, "field 'controlTopTitle'");
    view = finder.findRequiredView(source, R.id.control_top_search_progress, "field 'controlTopSearchProgress'");
    target.controlTopSearchProgress = finder.castView(view, R.id.control_top_search_progress, "field 'controlTopSearchProgress'");
    view = finder.findRequiredView(source, R.id.control_top_search_img, "field 'controlTopSearchImg'");
    target.controlTopSearchImg = finder.castView(view, R.id.control_top_search_img, "field 'controlTopSearchImg'");
    view = finder.findRequiredView(source, R.id.control_top_search_bg, "field 'controlTopSearchBg'");
    target.controlTopSearchBg = finder.castView(view, R.id.control_top_search_bg, "field 'controlTopSearchBg'");
    view = finder.findRequiredView(source, R.id.control_top_text_show, "field 'controlTopTextShow'");
    target.controlTopTextShow = finder.castView(view, R.id.control_top_text_show, "field 'controlTopTextShow'");
    view = finder.findRequiredView(source, R.id.control_top_bg, "field 'controlTopBg'");
    target.controlTopBg = finder.castView(view, R.id.control_top_bg, "field 'controlTopBg'");
    view = finder.findRequiredView(source, R.id.right_fragment, "field 'rightFragment'");
    target.rightFragment = finder.castView(view, R.id.right_fragment, "field 'rightFragment'");
    view = finder.findRequiredView(source, R.id.left_fragment1, "field 'leftFragment1'");
    target.leftFragment1 = finder.castView(view, R.id.left_fragment1, "field 'leftFragment1'");
    view = finder.findRequiredView(source, R.id.left_fragment2, "field 'leftFragment2'");
    target.leftFragment2 = finder.castView(view, R.id.left_fragment2, "field 'leftFragment2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; the target becoming null afterwards is how a repeated unbind is
   * detected.
   */
  protected static class InnerUnbinder<T extends NewControlActivity> implements Unbinder {
    private T target;

    View controlTopBackBgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here instead of touching an activity whose bindings were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Split from the final unbind() so a subclass can extend the clearing while the null check and
     * reset stay in one place.
     */
    protected void unbind(T target) {
      target.newControlBg = null;
      target.controlTopBack = null;
      // Removing the listener drops the view's reference to the activity through onViewClicked.
      controlTopBackBgView.setOnClickListener(null);
      target.controlTopBackBg = null;
      target.controlTopTitle = null;
      target.controlTopSearchProgress = null;
      target.controlTopSearchImg = null;
      target.controlTopSearchBg = null;
      target.controlTopTextShow = null;
      target.controlTopBg = null;
      target.rightFragment = null;
      target.leftFragment1 = null;
      target.leftFragment2 = null;
    }
  }
}
