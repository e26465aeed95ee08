/*
 * Fills the four view fields of a PlaceGroupAdapter row holder from its inflated layout and clears
 * them again later. bind looks each view up by id through the Finder, casts it to the field's type
 * and returns an InnerUnbinder that holds the target. Calling unbind on that object nulls the same
 * four fields.
 */
package com.example.alinkforoffice.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;

public class PlaceGroupAdapter$MyViewHolder$$ViewBinder<T extends PlaceGroupAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the field name in its message when the layout lacks the id, so
    // all four ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.place_group_pic, "field 'placeGroupPic'");
    target.placeGroupPic = finder.castView(view, R.id.place_group_pic, "field 'placeGroupPic'");
    view = finder.findRequiredView(source, R.id.place_group_text, "field 'placeGroupText'");
    target.placeGroupText = finder.castView(view, R.id.place_group_text, "field 'placeGroupText'");
    view = finder.findRequiredView(source, R.id.place_group_re, "field 'placeGroupRe'");
    target.placeGroupRe = finder.castView(view, R.id.place_group_re, "field 'placeGroupRe'");
    view = finder.findRequiredView(source, R.id.place_group_count, "field 'placeGroupCount'");
    target.placeGroupCount = finder.castView(view, R.id.place_group_count, "field 'placeGroupCount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PlaceGroupAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.placeGroupPic = null;
      target.placeGroupText = null;
      target.placeGroupRe = null;
      target.placeGroupCount = null;
    }
  }
}
