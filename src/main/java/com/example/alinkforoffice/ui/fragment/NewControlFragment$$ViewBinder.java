/*
 * Binds the view fields of NewControlFragment to views in its inflated layout by id, and routes
 * taps on four of those views to the fragment's onViewClicked. bind looks up each required view
 * through the Finder, casts it to the field's type and assigns it, and records the four clickable
 * views in an InnerUnbinder. InnerUnbinder.unbind later detaches those listeners and nulls every
 * field. Each bind is meant to be paired with exactly one unbind on the returned object.
 */
package com.example.alinkforoffice.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;

/**
 * The generic bound lets bind write the package-visible fields of NewControlFragment, or of a
 * subclass, directly.
 */
public class NewControlFragment$$ViewBinder<T extends com.example.alinkforoffice.ui.fragment.NewControlFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once when the id is absent from source, and the quoted text names
    // the field in that error. Every lookup in this method is therefore mandatory for the layout.
    view = finder.findRequiredView(source, R.id.scene_title_line, "field 'senceTitleLine'");
    target.senceTitleLine = finder.castView(view, R.id.scene_title_line, "field 'senceTitleLine'");
    view = finder.findRequiredView(source, R.id.sence_title_pic, "field 'senceTitlePic'");
    target.senceTitlePic = finder.castView(view, R.id.sence_title_pic, "field 'senceTitlePic'");
    view = finder.findRequiredView(source, R.id.sence_title_text, "field 'senceTitleText'");
    target.senceTitleText = finder.castView(view, R.id.sence_title_text, "field 'senceTitleText'");
    view = finder.findRequiredView(source, R.id.sence_title_re, "field 'senceTitleRe'");
    target.senceTitleRe = finder.castView(view, R.id.sence_title_re, "field 'senceTitleRe'");
    view = finder.findRequiredView(source, R.id.sence_recycler, "field 'senceRecycler'");
    target.senceRecycler = finder.castView(view, R.id.sence_recycler, "field 'senceRecycler'");
    view = finder.findRequiredView(source, R.id.group_title_pic, "field 'groupTitlePic'");
    target.groupTitlePic = finder.castView(view, R.id.group_title_pic, "field 'groupTitlePic'");
    view = finder.findRequiredView(source, R.id.group_title_text, "field 'groupTitleText'");
    target.groupTitleText = finder.castView(view, R.id.group_title_text, "field 'groupTitleText'");
    view = finder.findRequiredView(source, R.id.group_title_re, "field 'groupTitleRe'");
    target.groupTitleRe = finder.castView(view, R.id.group_title_re, "field 'groupTitleRe'");
    view = finder.findRequiredView(source, R.id.place_group_recycler, "field 'placeGroupRecycler'");
    target.placeGroupRecycler = finder.castView(view, R.id.place_group_recycler, "field 'placeGroupRecycler'");
    view = finder.findRequiredView(source, R.id.up_button, "field 'upButton' and method 'onViewClicked'");
    target.upButton = finder.castView(view, R.id.up_button, "field 'upButton'");
    // The view is kept separately from the target field so that unbind can still clear its
    // listener after the field has been nulled.
    unbinder.upButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches the fragment
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All four listeners call the same method, which tells the views apart by view.getId().
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all_selector_re, "field 'allSelectorRe' and method 'onViewClicked'");
    target.allSelectorRe = finder.castView(view, R.id.all_selector_re, "field 'allSelectorRe'");
    unbinder.allSelectorReView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all_selector_box, "field 'allSelectorBox'");
    target.allSelectorBox = finder.castView(view, R.id.all_selector_box, "field 'allSelectorBox'");
    view = finder.findRequiredView(source, R.id.all_selector, "field 'allSelector'");
    target.allSelector = finder.castView(view, R.id.all_selector, "field 'allSelector'");
    view = finder.findRequiredView(source, R.id.switch_angle_text, "field 'switchAngleText' and method 'onViewClicked'");
    target.switchAngleText = finder.castView(view, R.id.switch_angle_text, "field 'switchAngleText'");
    unbinder.switchAngleTextView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_light_text, "field 'switchLightText' and method 'onViewClicked'");
    target.switchLightText = finder.castView(view, R.id.switch_light_text, "field 'switchLightText'");
    unbinder.switchLightTextView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.angle_scence_recycler, "field 'angleScenceRecycler'");
    target.angleScenceRecycler = finder.castView(view, R.id.angle_scence_recycler, "field 'angleScenceRecycler'");
    return unbinder;
  }

  /**
   * This is a protected factory hook, so a subclass binder can return its own InnerUnbinder that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the four views whose click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends com.example.alinkforoffice.ui.fragment.NewControlFragment> implements Unbinder {
    private T target;

    View upButtonView;

    View allSelectorReView;

    View switchAngleTextView;

    View switchLightTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target is already null. The fragment calls unbind once, in
      // onDestroyView.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target releases the fragment and arms the repeat-call check above.
      target = null;
    }

    protected void unbind(T target) {
      target.senceTitleLine = null;
      target.senceTitlePic = null;
      target.senceTitleText = null;
      target.senceTitleRe = null;
      target.senceRecycler = null;
      target.groupTitlePic = null;
      target.groupTitleText = null;
      target.groupTitleRe = null;
      target.placeGroupRecycler = null;
      // The listener is removed from the stored view before the matching field is nulled, so the
      // view no longer refers back to the fragment.
      upButtonView.setOnClickListener(null);
      target.upButton = null;
      allSelectorReView.setOnClickListener(null);
      target.allSelectorRe = null;
      target.allSelectorBox = null;
      target.allSelector = null;
      switchAngleTextView.setOnClickListener(null);
      target.switchAngleText = null;
      switchLightTextView.setOnClickListener(null);
      target.switchLightText = null;
      target.angleScenceRecycler = null;
    }
  }
}
