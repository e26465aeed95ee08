/*
 * Connects the fragment's laid-out views to its fields and routes their taps to one handler. bind
 * looks up each view by id in the source through the Finder, casts it to the field's type and
 * assigns it to the target. For each clickable view it also keeps the view in an InnerUnbinder and
 * attaches a listener that calls target.onViewClicked. The returned InnerUnbinder later detaches
 * those listeners and nulls every field, so bind must run before any field is read and unbind must
 * run once, after the views are no longer needed.
 */
package com.example.alinkforoffice.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;

/**
 * T is bounded by NewAdjustFragment so every field and onViewClicked can be reached directly on
 * the target; the fields therefore cannot be private.
 */
public class NewAdjustFragment$$ViewBinder<T extends NewAdjustFragment> implements ViewBinder<T> {
  /**
   * The source is the object the Finder searches, typically the fragment's inflated root view. The
   * lookups run in a fixed order, and the first missing or mistyped view throws before any later
   * field is assigned. In that case no unbinder is returned, and the fields already set stay set.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created through an overridable factory so a binder for a subclass of the fragment can return
    // an unbinder that also clears that subclass's extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; each clickable view is copied into the unbinder before
    // the local moves on to the next id.
    View view;
    // findRequiredView throws if the id is absent, and the quoted description becomes part of that
    // error message; castView throws if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.place_view, "field 'placeView'");
    target.placeView = finder.castView(view, R.id.place_view, "field 'placeView'");
    // The description names both the field and the method because this view is also wired to
    // onViewClicked below.
    view = finder.findRequiredView(source, R.id.place_botton, "field 'placeBotton' and method 'onViewClicked'");
    target.placeBotton = finder.castView(view, R.id.place_botton, "field 'placeBotton'");
    // Kept on the unbinder, not just the target, so the listener can still be detached from this
    // exact view during unbind.
    unbinder.placeBottonView = view;
    // The library's debouncing listener ignores a repeated click that arrives before the previous
    // one has finished being handled, which prevents double taps from firing the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, so onViewClicked must tell them apart by the
        // clicked view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.adjust_ota, "field 'adjustOta' and method 'onViewClicked'");
    target.adjustOta = finder.castView(view, R.id.adjust_ota, "field 'adjustOta'");
    unbinder.adjustOtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views from here to the next clickable one are just looked up, cast and
    // assigned; they get no listener and are not kept on the unbinder.
    view = finder.findRequiredView(source, R.id.all_group_selector_re, "field 'allGroupSelectorRe'");
    target.allGroupSelectorRe = finder.castView(view, R.id.all_group_selector_re, "field 'allGroupSelectorRe'");
    view = finder.findRequiredView(source, R.id.all_group_selector_pic, "field 'allGroupSelectorPic'");
    target.allGroupSelectorPic = finder.castView(view, R.id.all_group_selector_pic, "field 'allGroupSelectorPic'");
    view = finder.findRequiredView(source, R.id.all_group_selector_text, "field 'allGroupSelectorText'");
    target.allGroupSelectorText = finder.castView(view, R.id.all_group_selector_text, "field 'allGroupSelectorText'");
    // The clickable container is bound separately from the checkbox and selector views inside it,
    // so a tap anywhere on the container reaches onViewClicked.
    view = finder.findRequiredView(source, R.id.adjust_all_selector_re, "field 'adjustAllSelectorRe' and method 'onViewClicked'");
    target.adjustAllSelectorRe = finder.castView(view, R.id.adjust_all_selector_re, "field 'adjustAllSelectorRe'");
    unbinder.adjustAllSelectorReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.adjust_all_selector_box, "field 'adjustAllSelectorBox'");
    target.adjustAllSelectorBox = finder.castView(view, R.id.adjust_all_selector_box, "field 'adjustAllSelectorBox'");
    view = finder.findRequiredView(source, R.id.adjust_all_selector, "field 'adjustAllSelector'");
    target.adjustAllSelector = finder.castView(view, R.id.adjust_all_selector, "field 'adjustAllSelector'");
    // Same pattern as the other clickable views: required lookup, cast, stored on the unbinder,
    // then a debounced listener that forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.down_button, "field 'downButton' and method 'onViewClicked'");
    target.downButton = finder.castView(view, R.id.down_button, "field 'downButton'");
    unbinder.downButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_light_top_re, "field 'groupLightTopRe'");
    target.groupLightTopRe = finder.castView(view, R.id.group_light_top_re, "field 'groupLightTopRe'");
    view = finder.findRequiredView(source, R.id.group_light_re, "field 'groupLightRe'");
    target.groupLightRe = finder.castView(view, R.id.group_light_re, "field 'groupLightRe'");
    view = finder.findRequiredView(source, R.id.group_recycler, "field 'groupRecycler'");
    target.groupRecycler = finder.castView(view, R.id.group_recycler, "field 'groupRecycler'");
    view = finder.findRequiredView(source, R.id.add_group_pic, "field 'addGroupPic'");
    target.addGroupPic = finder.castView(view, R.id.add_group_pic, "field 'addGroupPic'");
    view = finder.findRequiredView(source, R.id.add_group_text, "field 'addGroupText'");
    target.addGroupText = finder.castView(view, R.id.add_group_text, "field 'addGroupText'");
    // The row container, not its picture or text child, carries the click listener.
    view = finder.findRequiredView(source, R.id.add_group_re, "field 'addGroupRe' and method 'onViewClicked'");
    target.addGroupRe = finder.castView(view, R.id.add_group_re, "field 'addGroupRe'");
    unbinder.addGroupReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_list_re, "field 'groupListRe'");
    target.groupListRe = finder.castView(view, R.id.group_list_re, "field 'groupListRe'");
    view = finder.findRequiredView(source, R.id.group_line, "field 'groupLine'");
    target.groupLine = finder.castView(view, R.id.group_line, "field 'groupLine'");
    view = finder.findRequiredView(source, R.id.light_add, "field 'lightAdd' and method 'onViewClicked'");
    target.lightAdd = finder.castView(view, R.id.light_add, "field 'lightAdd'");
    unbinder.lightAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.light_list_re, "field 'lightListRe'");
    target.lightListRe = finder.castView(view, R.id.light_list_re, "field 'lightListRe'");
    // The field is itself called scanCenterView, so the unbinder's copy ends up with the doubled
    // name scanCenterViewView.
    view = finder.findRequiredView(source, R.id.scan_center_view, "field 'scanCenterView' and method 'onViewClicked'");
    target.scanCenterView = finder.castView(view, R.id.scan_center_view, "field 'scanCenterView'");
    unbinder.scanCenterViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_botton_view, "field 'scanBottonView'");
    target.scanBottonView = finder.castView(view, R.id.scan_botton_view, "field 'scanBottonView'");
    view = finder.findRequiredView(source, R.id.scan_botton_text, "field 'scanBottonText'");
    target.scanBottonText = finder.castView(view, R.id.scan_botton_text, "field 'scanBottonText'");
    view = finder.findRequiredView(source, R.id.unlight_re, "field 'unlightRe'");
    target.unlightRe = finder.castView(view, R.id.unlight_re, "field 'unlightRe'");
    view = finder.findRequiredView(source, R.id.scan_botton_re, "field 'scanBottonRe' and method 'onViewClicked'");
    target.scanBottonRe = finder.castView(view, R.id.scan_botton_re, "field 'scanBottonRe'");
    unbinder.scanBottonReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name starts with a capital letter, and the description string matches it exactly.
    view = finder.findRequiredView(source, R.id.add_light_recycler, "field 'AddlightRecycler'");
    target.AddlightRecycler = finder.castView(view, R.id.add_light_recycler, "field 'AddlightRecycler'");
    // The all, none, sure and cancel buttons of the add-light panel are each wired to the same
    // onViewClicked handler.
    view = finder.findRequiredView(source, R.id.addlight_bt_all, "field 'addlightBtAll' and method 'onViewClicked'");
    target.addlightBtAll = finder.castView(view, R.id.addlight_bt_all, "field 'addlightBtAll'");
    unbinder.addlightBtAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addlight_bt_none, "field 'addlightBtNone' and method 'onViewClicked'");
    target.addlightBtNone = finder.castView(view, R.id.addlight_bt_none, "field 'addlightBtNone'");
    unbinder.addlightBtNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the other clickable views, the confirm button relies on onViewClicked to distinguish it
    // by its id.
    view = finder.findRequiredView(source, R.id.addlight_bt_sure, "field 'addlightBtSure' and method 'onViewClicked'");
    target.addlightBtSure = finder.castView(view, R.id.addlight_bt_sure, "field 'addlightBtSure'");
    unbinder.addlightBtSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addlight_bt_cancle, "field 'addlightBtCancle' and method 'onViewClicked'");
    target.addlightBtCancle = finder.castView(view, R.id.addlight_bt_cancle, "field 'addlightBtCancle'");
    unbinder.addlightBtCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are display-only; unbind nulls them but has no listener to remove.
    view = finder.findRequiredView(source, R.id.addlight_bottom_bg, "field 'addlightBottomBg'");
    target.addlightBottomBg = finder.castView(view, R.id.addlight_bottom_bg, "field 'addlightBottomBg'");
    view = finder.findRequiredView(source, R.id.light_list_view, "field 'lightListView'");
    target.lightListView = finder.castView(view, R.id.light_list_view, "field 'lightListView'");
    view = finder.findRequiredView(source, R.id.unlight_list_view, "field 'unlightListView'");
    target.unlightListView = finder.castView(view, R.id.unlight_list_view, "field 'unlightListView'");
    view = finder.findRequiredView(source, R.id.unlight_list_re, "field 'unlightListRe'");
    target.unlightListRe = finder.castView(view, R.id.unlight_list_re, "field 'unlightListRe'");
    // The caller must keep this unbinder and call unbind when the views go away; otherwise the
    // fragment keeps references to views that are no longer in use.
    return unbinder;
  }

  /**
   * The default creates a plain InnerUnbinder bound to the same target that bind fills in.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus one reference per clickable view, so listeners can be removed from the
   * views themselves after the target's fields have been cleared.
   */
  protected static class InnerUnbinder<T extends NewAdjustFragment> implements Unbinder {
    /**
     * Null means the bindings were already cleared; unbind checks this field to reject a second
     * call.
     */
    private T target;

    /**
     * Each View field below is set only by bind, right before its click listener is attached, and
     * is read only by unbind(T).
     */
    View placeBottonView;

    View adjustOtaView;

    View adjustAllSelectorReView;

    View downButtonView;

    View addGroupReView;

    View lightAddView;

    View scanCenterViewView;

    View scanBottonReView;

    View addlightBtAllView;

    View addlightBtNoneView;

    View addlightBtSureView;

    View addlightBtCancleView;

    /**
     * Protected so only the binder, or a subclass of it, creates one.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the guard and the clearing of target always run; subclasses extend the per-field
     * work by overriding unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second call throws instead of silently doing nothing, which exposes code that unbinds
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after unbind(T) returns, so if unbind(T) throws, target stays set and a retry
      // reaches the same code again.
      target = null;
    }

    /**
     * Removes each stored listener and nulls each field, walking the views in the same order that
     * bind assigned them. The stored view references are not nulled, so the unbinder itself still
     * points at the clickable views.
     */
    protected void unbind(T target) {
      target.placeView = null;
      // Passing null removes the debounced listener, so a late click can no longer reach a
      // fragment whose fields are already null.
      placeBottonView.setOnClickListener(null);
      target.placeBotton = null;
      adjustOtaView.setOnClickListener(null);
      target.adjustOta = null;
      target.allGroupSelectorRe = null;
      target.allGroupSelectorPic = null;
      target.allGroupSelectorText = null;
      adjustAllSelectorReView.setOnClickListener(null);
      target.adjustAllSelectorRe = null;
      target.adjustAllSelectorBox = null;
      target.adjustAllSelector = null;
      downButtonView.setOnClickListener(null);
      target.downButton = null;
      target.groupLightTopRe = null;
      target.groupLightRe = null;
      target.groupRecycler = null;
      target.addGroupPic = null;
      target.addGroupText = null;
      addGroupReView.setOnClickListener(null);
      target.addGroupRe = null;
      target.groupListRe = null;
      target.groupLine = null;
      lightAddView.setOnClickListener(null);
      target.lightAdd = null;
      target.lightListRe = null;
      scanCenterViewView.setOnClickListener(null);
      target.scanCenterView = null;
      target.scanBottonView = null;
      target.scanBottonText = null;
      target.unlightRe = null;
      scanBottonReView.setOnClickListener(null);
      target.scanBottonRe = null;
      target.AddlightRecycler = null;
      addlightBtAllView.setOnClickListener(null);
      target.addlightBtAll = null;
      addlightBtNoneView.setOnClickListener(null);
      target.addlightBtNone = null;
      addlightBtSureView.setOnClickListener(null);
      target.addlightBtSure = null;
      addlightBtCancleView.setOnClickListener(null);
      target.addlightBtCancle = null;
      target.addlightBottomBg = null;
      target.lightListView = null;
      target.unlightListView = null;
      // The last display-only view bound in bind is the last field cleared here, so the clearing
      // covers every view bind assigned.
      target.unlightListRe = null;
    }
  }
}
