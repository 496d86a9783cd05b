/*
 * Shows a three-image introduction pager, then hands off to the login screen. onCreate looks up
 * the pager, registers this activity for its touch and page-change events, and gives it an adapter
 * over three inflated images. onPageSelected shows the login button only on the last page. A click
 * on that button records the first-start flag, starts LoginActivity and finishes.
 */
package com.melnoto.netbar.identification;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面的VIEWPAGER界面
 *
 */
public class GuidingActivity extends TActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    private final String TAG = GuidingActivity.class.getSimpleName();	//LOG TAG
    private ViewPager viewPager;
    private View mPage1, mPage2, mPage3;
    private ImageView img1, img2, img3;
    /**
     * Set in onCreate and cleared in onDestroy only while it still holds this activity, so
     * destroying an older instance never clears a newer one.
     */
    public static GuidingActivity instance;

    /**
     * Index of the selected page, kept current by onPageSelected and read by onTouch.
     */
    private int currentIndex = 0;
    /**
     * X coordinate of the last ACTION_DOWN, used to measure a leftward drag.
     */
    private int lastX = 0;
    private boolean isstart = false;
    private int[] imgArray = {R.drawable.qidong1, R.drawable.qidong2, R.drawable.qidong3};
    private ArrayList<View> adListImg; //引导页面图片列表
    private ImageButton mImageButton;
    private Button btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide);
        instance = this;
        isstart = true;
        // findView must run before getLocalContent, because getLocalContent sets the adapter on
        // the pager that findView looks up.
        this.findView();
        this.setView();
        getLocalContent();
    }

    private void findView() {
        viewPager = (ViewPager) this.findViewById(R.id.welcome_vp);
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(this);
        btnLogin = (Button) this.findViewById(R.id.btn_login);

        // Only onPageSelected changes the button's visibility, so it starts in whatever state the
        // layout gives it.
        btnLogin.setOnClickListener(mLoginButtonLsn);
    }


    private void getLocalContent() {
        adListImg = new ArrayList<View>();
        mPage1 = LayoutInflater.from(this).inflate(R.layout.layout_guide_item, null);
        img1 = (ImageView) mPage1.findViewById(R.id.welcome_img1);
        img1.setImageResource(R.drawable.qidong1);

        mPage2 = LayoutInflater.from(this).inflate(R.layout.layout_guide_item, null);
        img2 = (ImageView) mPage2.findViewById(R.id.welcome_img1);
        img2.setImageResource(R.drawable.qidong2);

        mPage3 = LayoutInflater.from(this).inflate(R.layout.layout_guide_item, null);
        img3 = (ImageView) mPage3.findViewById(R.id.welcome_img1);
        img3.setImageResource(R.drawable.qidong3);

        // The adapter receives the ImageViews themselves rather than the inflated pages, so these
        // are the views added to and removed from the pager.
        adListImg.add(img1);
        adListImg.add(img2);
        adListImg.add(img3);
        viewPager.setAdapter(new ViewPageAdapter(adListImg));
    }

    private void setView() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // With three images, only position 2 shows the login button; every other page hides it.
        if (position == adListImg.size() - 1) {
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                lastX = (int) event.getX();
                break;
            case (MotionEvent.ACTION_MOVE):
                // A drag of more than 100 pixels to the left while on the last page clears
                // isstart.
                if (lastX - event.getX() > 100) {
                    if (currentIndex == adListImg.size() - 1) {
                        if (isstart) {
                            isstart = false;
                        }
                    }
                }
                break;
            case (MotionEvent.ACTION_UP):
                break;
            default:
                break;
        }
        // Returning false leaves the event to the ViewPager, so swiping keeps working.
        return false;
    }

    private class ViewPageAdapter extends PagerAdapter {
        private List<View> viewList;

        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * Removes the same list element that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    private View.OnClickListener mLoginButtonLsn = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Marks the first start as done before leaving, then finishes so Back does not return
            // to the guide.
            Preferences.setFistStartFlag(GuidingActivity.this);
            LoginActivity.start(GuidingActivity.this);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call here is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

}
