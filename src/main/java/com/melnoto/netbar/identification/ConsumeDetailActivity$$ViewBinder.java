/*
 * Connects the consume-detail activity to its layout. bind looks up each required view by resource
 * id, casts it to the widget type of the matching field and stores it on the target. It also
 * attaches debouncing click listeners to two views, and both forward to the target's single
 * onViewClicked. unbind clears the twelve view fields, so bind must run before the activity
 * touches any of them.
 */
package com.melnoto.netbar.identification;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The binder is generic over subclasses of the activity and assigns the fields directly, so those
 * fields must stay non-private and in this package.
 */
public class ConsumeDetailActivity$$ViewBinder<T extends ConsumeDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if the id is not in the inflated layout. The quoted text names the
     * field or method for that error, and castView checks that the found view is of the requested
     * widget type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.barname_tv, "field 'barnameTv'");
        target.barnameTv = finder.<TextView>castView(view, R.id.barname_tv, "field 'barnameTv'");
        view = finder.findRequiredView(source, R.id.bar_address_tv, "field 'barAddressTv'");
        target.barAddressTv = finder.<TextView>castView(view, R.id.bar_address_tv, "field 'barAddressTv'");
        view = finder.findRequiredView(source, R.id.bar_iv, "field 'barIv'");
        target.barIv = finder.<ImageView>castView(view, R.id.bar_iv, "field 'barIv'");
        view = finder.findRequiredView(source, R.id.user_icon_iv, "field 'userIconIv'");
        target.userIconIv = finder.<ImageView>castView(view, R.id.user_icon_iv, "field 'userIconIv'");
        view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
        target.userNameTv = finder.<TextView>castView(view, R.id.user_name_tv, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
        target.startTimeTv = finder.<TextView>castView(view, R.id.start_time_tv, "field 'startTimeTv'");
        view = finder.findRequiredView(source, R.id.endtime_tv, "field 'endtimeTv'");
        target.endtimeTv = finder.<TextView>castView(view, R.id.endtime_tv, "field 'endtimeTv'");
        view = finder.findRequiredView(source, R.id.pay_time_tv, "field 'payTimeTv'");
        target.payTimeTv = finder.<TextView>castView(view, R.id.pay_time_tv, "field 'payTimeTv'");
        view = finder.findRequiredView(source, R.id.pay_type_tv, "field 'payTypeTv'");
        target.payTypeTv = finder.<TextView>castView(view, R.id.pay_type_tv, "field 'payTypeTv'");
        view = finder.findRequiredView(source, R.id.orderId_tv, "field 'orderIdTv'");
        target.orderIdTv = finder.<TextView>castView(view, R.id.orderId_tv, "field 'orderIdTv'");
        view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
        target.priceTv = finder.<TextView>castView(view, R.id.price_tv, "field 'priceTv'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.<RatingBar>castView(view, R.id.ratingBar, "field 'ratingBar'");
        // help_tv and cusume_detail share one handler, which tells them apart by view id. The
        // debouncing listener drops a click that arrives immediately after another one.
        view = finder.findRequiredView(source, R.id.help_tv, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cusume_detail, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override public void unbind(T target) {
        target.barnameTv = null;
        target.barAddressTv = null;
        target.barIv = null;
        target.userIconIv = null;
        target.userNameTv = null;
        target.startTimeTv = null;
        target.endtimeTv = null;
        target.payTimeTv = null;
        target.payTypeTv = null;
        target.orderIdTv = null;
        target.priceTv = null;
        target.ratingBar = null;
    }
}
