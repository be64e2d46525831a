package com.misavel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misavel.R;

/**
 * ViewBinding class for layout resource layout/activity_main.xml.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * binding field for id R.id.tabs.
   */
  @NonNull
  public final TabLayout tabs;

  /**
   * binding field for id R.id.title.
   */
  @NonNull
  public final TextView title;

  /**
   * binding field for id R.id.view_pager.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout tabs,
      @NonNull TextView title, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.title = title;
    this.viewPager = viewPager;
  }

  /**
   * Return root view of this binding.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate and return a new instance of ActivityMainBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  /**
   * Inflate and return a new instance of ActivityMainBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   *
   * @param inflater layout inflater to use
   * @param parent root view of the resource this binding is based on: if attachToParent is true,
   * it will provide LayoutParams for the inflated view
   * @param attachToParent whether the inflated view is attached to parent
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so it gets LayoutParams from parent without being added; when
    // attachToParent is true it is added next. A null parent with attachToParent true fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root, not from parent, so the fields always refer to
    // views inside this layout.
    return bind(root);
  }

  /**
   * Bind the view with given root.
   *
   * @param rootView root view the binding is based on
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id holds the last id looked up, so after a break it names the first view that could not
    // be found and the error message points at it.
    int id;
    // Each lookup breaks out of this block on the first missing view; a binding is only returned
    // when all three views exist.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type fails here with a
      // ClassCastException, not with the missing-view message.
      return new ActivityMainBinding((CoordinatorLayout) rootView, tabs, title, viewPager);
    }
    // Reached only from a break, so the id is always one that was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
