/*
 * Hosts the home screen's three post-list tabs and its login and register shortcuts. Each tab
 * button selects itself, finds its PostListFragment by tag or creates one, and passes it to
 * toggleFragment. toggleFragment hides the previous tab, shows or adds the new one and records its
 * tag. That tag survives recreation through saved state. The login and register buttons appear
 * only while no account is stored, and this is rechecked on resume and when the fragment is
 * unhidden.
 */
package com.melnoto.netbar.identification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarolix.common.sharepreference.Preferences;

public class HomeFragment extends Fragment {

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  /**
   * Tag of the child fragment currently shown; null until the first tab opens.
   */
  private String mLastFragmentTag;
  private View mTopBtn, mLocalBtn, mLocationBtn, mLoginBtn, mRegisterBtn;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Restoring the tag lets toggleFragment hide the fragment the manager re-attached after
    // recreation, instead of showing a second tab on top of it.
    if (savedInstanceState != null) {
      mLastFragmentTag = savedInstanceState.getString("lastFragmentTag");
    }

    view.findViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Scanning works only when the host is MainActivity; other hosts ignore the tap.
        if (getActivity() instanceof MainActivity) {
          ((MainActivity) getActivity()).openScan();
        }
      }
    });

    mTopBtn = view.findViewById(R.id.topBtn);
    mTopBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openTopNews();
      }
    });
    mLocalBtn = view.findViewById(R.id.local_btn);
    mLocalBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openLocalNews();
      }
    });
    mLocationBtn = view.findViewById(R.id.location_btn);
    mLocationBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openLocationNews();
      }
    });
    mRegisterBtn = view.findViewById(R.id.register_btn);
    mRegisterBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        RegisterActivity.start(getContext());
      }
    });
    mLoginBtn = view.findViewById(R.id.login_btn);
    // Runs before any click, so both buttons start hidden when an account is already saved.
    toggleLoginVisibility();
    mLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openLogin();
      }
    });

    // Posted so the first tab opens after the view is attached. If the restored tag is already
    // "top", toggleFragment changes nothing.
    mTopBtn.post(new Runnable() {
      @Override
      public void run() {
        openTopNews();
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("lastFragmentTag", mLastFragmentTag);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The visibility check is skipped while hidden and runs each time the fragment becomes visible
    // again.
    if (hidden != true) {
      toggleLoginVisibility();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    toggleLoginVisibility();
  }

  private void toggleLoginVisibility() {
    // A null or empty account means nobody is logged in, so both buttons show.
    boolean show = TextUtils.isEmpty(Preferences.getAccount(getContext()));
    mLoginBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    mRegisterBtn.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void openTopNews() {
    mTopBtn.setSelected(true);
    mLocalBtn.setSelected(false);
    mLocationBtn.setSelected(false);

    // Reusing the tagged fragment keeps one instance per tab across clicks and recreation.
    Fragment f = getChildFragmentManager().findFragmentByTag("top");
    if (f == null) {
      f = PostListFragment.create(PostListFragment.TYPE_TOP);
    }

    toggleFragment(f, "top");
  }

  private void openLocalNews() {
    mTopBtn.setSelected(false);
    mLocalBtn.setSelected(true);
    mLocationBtn.setSelected(false);

    Fragment f = getChildFragmentManager().findFragmentByTag("local");
    if (f == null) {
      f = PostListFragment.create(PostListFragment.TYPE_LOCAL);
    }

    toggleFragment(f, "local");
  }

  private void openLocationNews() {
    mTopBtn.setSelected(false);
    mLocalBtn.setSelected(false);
    mLocationBtn.setSelected(true);

    Fragment f = getChildFragmentManager().findFragmentByTag("location");
    if (f == null) {
      f = PostListFragment.create(PostListFragment.TYPE_LOCATION);
    }

    toggleFragment(f, "location");
  }

  private void toggleFragment(Fragment fragment, String tag) {
    Fragment f = getChildFragmentManager().findFragmentByTag(mLastFragmentTag);
    FragmentTransaction t = getChildFragmentManager().beginTransaction();
    // Reselecting the current tab does nothing; for example, tapping top while "top" is shown
    // commits no transaction.
    if (f != fragment) {
      if (f != null) {
        t.hide(f);
      }
      if (fragment.isAdded()) {
        t.show(fragment);
      } else {
        t.add(R.id.container, fragment, tag);
      }
      t.commit();
      // Recorded together with the commit, so the next tap is compared against the tab just shown.
      mLastFragmentTag = tag;
    }
  }

  private void openLogin() {
    boolean noAccount = TextUtils.isEmpty(Preferences.getAccount(getContext()));
    // The button is hidden once an account exists, and this check also skips the login screen if
    // it is tapped anyway.
    if (noAccount) {
      LoginActivity.start(getContext());
    }
  }
}
