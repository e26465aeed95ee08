/*
 * Connects every view field of NewViewFragment to its layout view by id, and routes nine of those
 * views to the fragment's single onViewClicked handler. bind looks up each view through the
 * Finder, casts it to the field's type and assigns it on the target. For each clickable view it
 * also installs a debouncing click listener and records the View on an InnerUnbinder. That
 * unbinder later detaches those listeners and nulls every field that bind set, and it can do this
 * only once.
 */
package com.example.alinkforoffice.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.view.ControlView;
import com.example.alinkforoffice.ui.view.CurtainView;
import com.example.alinkforoffice.ui.view.RGBView;
import com.example.alinkforoffice.views.ControlNumView;

/**
 * Generic over T so that any subclass of NewViewFragment can be bound, while bind still writes the
 * fragment's package-visible fields directly.
 */
public class NewViewFragment$$ViewBinder<T extends NewViewFragment> implements ViewBinder<T> {
  /**
   * Binding runs strictly in order. findRequiredView throws when an id is missing from source and
   * puts the quoted description in the message, so an incomplete layout stops binding partway with
   * the earlier fields already assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be stored on it at the moment it
    // is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back_text, "field 'backText' and method 'onViewClicked'");
    // castView casts to the field's declared type and names the field in its error if the layout
    // holds a view of another class under this id.
    target.backText = (TextView) finder.castView(view, R.id.back_text, "field 'backText'");
    // Kept only so unbind can remove this listener later; the target's own field is cleared
    // separately.
    unbinder.backTextView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Each
    // clickable view forwards to the same onViewClicked, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.num_text, "field 'numText' and method 'onViewClicked'");
    target.numText = (TextView) finder.castView(view, R.id.num_text, "field 'numText'");
    unbinder.numTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click method are only assigned, and nothing for them is recorded on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.cct_text, "field 'cctText'");
    target.cctText = (TextView) finder.castView(view, R.id.cct_text, "field 'cctText'");
    view = finder.findRequiredView(source, R.id.curtain_text, "field 'curtainText'");
    target.curtainText = (TextView) finder.castView(view, R.id.curtain_text, "field 'curtainText'");
    view = finder.findRequiredView(source, R.id.rgb_text, "field 'rgbText'");
    target.rgbText = (TextView) finder.castView(view, R.id.rgb_text, "field 'rgbText'");
    view = finder.findRequiredView(source, R.id.view_control, "field 'viewControl'");
    target.viewControl = (ControlView) finder.castView(view, R.id.view_control, "field 'viewControl'");
    view = finder.findRequiredView(source, R.id.view_rgb, "field 'viewRgb'");
    target.viewRgb = (RGBView) finder.castView(view, R.id.view_rgb, "field 'viewRgb'");
    view = finder.findRequiredView(source, R.id.view_curtain, "field 'viewCurtain'");
    target.viewCurtain = (CurtainView) finder.castView(view, R.id.view_curtain, "field 'viewCurtain'");
    view = finder.findRequiredView(source, R.id.cct_re, "field 'cctRe'");
    target.cctRe = (RelativeLayout) finder.castView(view, R.id.cct_re, "field 'cctRe'");
    view = finder.findRequiredView(source, R.id.rgb_re, "field 'rgbRe'");
    target.rgbRe = (RelativeLayout) finder.castView(view, R.id.rgb_re, "field 'rgbRe'");
    view = finder.findRequiredView(source, R.id.cct_bg, "field 'cctBg' and method 'onViewClicked'");
    target.cctBg = (RelativeLayout) finder.castView(view, R.id.cct_bg, "field 'cctBg'");
    unbinder.cctBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rgb_bg, "field 'rgbBg' and method 'onViewClicked'");
    target.rgbBg = (RelativeLayout) finder.castView(view, R.id.rgb_bg, "field 'rgbBg'");
    unbinder.rgbBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.curtain_bg, "field 'curtainBg' and method 'onViewClicked'");
    target.curtainBg = (RelativeLayout) finder.castView(view, R.id.curtain_bg, "field 'curtainBg'");
    unbinder.curtainBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_re, "field 'topRe'");
    target.topRe = (RelativeLayout) finder.castView(view, R.id.top_re, "field 'topRe'");
    view = finder.findRequiredView(source, R.id.on_off_pic, "field 'onOffPic'");
    target.onOffPic = (ImageView) finder.castView(view, R.id.on_off_pic, "field 'onOffPic'");
    view = finder.findRequiredView(source, R.id.on_off_text, "field 'onOffText'");
    target.onOffText = (TextView) finder.castView(view, R.id.on_off_text, "field 'onOffText'");
    view = finder.findRequiredView(source, R.id.on_off_re, "field 'onOffRe' and method 'onViewClicked'");
    target.onOffRe = (RelativeLayout) finder.castView(view, R.id.on_off_re, "field 'onOffRe'");
    unbinder.onOffReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_sence_pic, "field 'saveSencePic'");
    target.saveSencePic = (ImageView) finder.castView(view, R.id.save_sence_pic, "field 'saveSencePic'");
    view = finder.findRequiredView(source, R.id.save_sence_text, "field 'saveSenceText'");
    target.saveSenceText = (TextView) finder.castView(view, R.id.save_sence_text, "field 'saveSenceText'");
    view = finder.findRequiredView(source, R.id.save_sence_re, "field 'saveSenceRe' and method 'onViewClicked'");
    target.saveSenceRe = (RelativeLayout) finder.castView(view, R.id.save_sence_re, "field 'saveSenceRe'");
    unbinder.saveSenceReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time_line_pic, "field 'timeLinePic'");
    target.timeLinePic = (ImageView) finder.castView(view, R.id.time_line_pic, "field 'timeLinePic'");
    view = finder.findRequiredView(source, R.id.time_line_text, "field 'timeLineText'");
    target.timeLineText = (TextView) finder.castView(view, R.id.time_line_text, "field 'timeLineText'");
    view = finder.findRequiredView(source, R.id.time_line_re, "field 'timeLineRe' and method 'onViewClicked'");
    target.timeLineRe = (RelativeLayout) finder.castView(view, R.id.time_line_re, "field 'timeLineRe'");
    unbinder.timeLineReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.control_button_re, "field 'controlButtonRe'");
    target.controlButtonRe = (RelativeLayout) finder.castView(view, R.id.control_button_re, "field 'controlButtonRe'");
    view = finder.findRequiredView(source, R.id.view_cct_x, "field 'viewCctX'");
    target.viewCctX = (ControlNumView) finder.castView(view, R.id.view_cct_x, "field 'viewCctX'");
    view = finder.findRequiredView(source, R.id.view_cct_y, "field 'viewCctY'");
    target.viewCctY = (ControlNumView) finder.castView(view, R.id.view_cct_y, "field 'viewCctY'");
    view = finder.findRequiredView(source, R.id.view_rgb_x, "field 'viewRgbX'");
    target.viewRgbX = (ControlNumView) finder.castView(view, R.id.view_rgb_x, "field 'viewRgbX'");
    view = finder.findRequiredView(source, R.id.view_rgb_y, "field 'viewRgbY'");
    target.viewRgbY = (ControlNumView) finder.castView(view, R.id.view_rgb_y, "field 'viewRgbY'");
    // angleText is the last clickable view; together with the eight before it, this makes nine
    // listeners for unbind to remove.
    view = finder.findRequiredView(source, R.id.angle_text, "field 'angleText' and method 'onViewClicked'");
    target.angleText = (TextView) finder.castView(view, R.id.angle_text, "field 'angleText'");
    unbinder.angleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_blu_led, "field 'viewBluLed'");
    target.viewBluLed = (ImageView) finder.castView(view, R.id.view_blu_led, "field 'viewBluLed'");
    // The caller must keep this unbinder, because it is the only holder of the clickable views and
    // the only way to undo this binding.
    return unbinder;
  }

  /**
   * Hook that lets a subclass return its own InnerUnbinder, for example one that overrides
   * unbind(T) to clear extra state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the nine clickable views. A null target also serves as the marker
   * that bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends NewViewFragment> implements Unbinder {
    private T target;

    View backTextView;

    View numTextView;

    View cctBgView;

    View rgbBgView;

    View curtainBgView;

    View onOffReView;

    View saveSenceReView;

    View timeLineReView;

    View angleTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Calling unbind a second time finds target null and throws IllegalStateException, so each
     * bind must be matched by exactly one unbind.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // target is set to null only after clearing succeeds, so an exception inside unbind(T)
      // leaves the unbinder still bound.
      target = null;
    }

    /**
     * Each listener is removed just before its field is nulled, so the views no longer call back
     * into the fragment. Non-clickable fields are only set to null, and the views themselves are
     * otherwise left untouched.
     */
    protected void unbind(T target) {
      backTextView.setOnClickListener(null);
      target.backText = null;
      numTextView.setOnClickListener(null);
      target.numText = null;
      target.cctText = null;
      target.curtainText = null;
      target.rgbText = null;
      target.viewControl = null;
      target.viewRgb = null;
      target.viewCurtain = null;
      target.cctRe = null;
      target.rgbRe = null;
      cctBgView.setOnClickListener(null);
      target.cctBg = null;
      rgbBgView.setOnClickListener(null);
      target.rgbBg = null;
      curtainBgView.setOnClickListener(null);
      target.curtainBg = null;
      target.topRe = null;
      target.onOffPic = null;
      target.onOffText = null;
      onOffReView.setOnClickListener(null);
      target.onOffRe = null;
      target.saveSencePic = null;
      target.saveSenceText = null;
      saveSenceReView.setOnClickListener(null);
      target.saveSenceRe = null;
      target.timeLinePic = null;
      target.timeLineText = null;
      timeLineReView.setOnClickListener(null);
      target.timeLineRe = null;
      target.controlButtonRe = null;
      target.viewCctX = null;
      target.viewCctY = null;
      target.viewRgbX = null;
      target.viewRgbY = null;
      angleTextView.setOnClickListener(null);
      target.angleText = null;
      target.viewBluLed = null;
    }
  }
}
