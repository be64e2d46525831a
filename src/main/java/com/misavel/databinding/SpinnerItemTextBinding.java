package com.misavel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavel.R;

/**
 * ViewBinding class for layout resource layout/spinner_item_text.xml.
 */
public final class SpinnerItemTextBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final TextView rootView;

  /**
   * binding field for the root text view.
   */
  @NonNull
  public final TextView text1;

  /**
   * Both arguments are the same view here, because bind passes the root for each.
   */
  private SpinnerItemTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  /**
   * Return root view of this binding.
   */
  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflate and return a new instance of SpinnerItemTextBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   */
  @NonNull
  public static SpinnerItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  /**
   * Inflate and return a new instance of SpinnerItemTextBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   *
   * @param inflater layout inflater to use
   * @param parent root view of the resource this binding is based on: if attachToParent is true,
   * it will provide LayoutParams for the inflated view
   * @param attachToParent whether the inflated view is attached to parent
   */
  @NonNull
  public static SpinnerItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only gives LayoutParams; with attachToParent true a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.spinner_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the view with given root.
   *
   * @param rootView root view the binding is based on
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static SpinnerItemTextBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail here, so a null root is the only case reported, and it is
    // reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the text view itself, so no child lookup is done. A root that is not a
    // TextView throws a ClassCastException.
    TextView text1 = (TextView) rootView;

    // rootView and text1 end up as the same object, so changes through either field affect the
    // same view.
    return new SpinnerItemTextBinding((TextView) rootView, text1);
  }
}
