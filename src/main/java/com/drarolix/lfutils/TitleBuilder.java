/*
 * Configures a shared title bar fluently: the views inside top_title_bar are looked up once at
 * construction, and each setter changes text, images, visibility or listeners, returning this for
 * chaining. Many content setters decide visibility from their argument, hiding a view for a
 * non-positive resource id or empty text. The left and right listener setters attach to whichever
 * view is visible at call time, so they must run after the content setters. The Activity is kept
 * only to load drawables.
 */
package com.drarolix.lfutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnoto.netbar.identification.R;

/**
 * 说明：公共标题管理类
 */
public class TitleBuilder {
	private View titleView;
	private ImageView ivTitleLeft;
	private ImageView ivTitleMiddle;

	private ImageView ivTitleRight;
	private TextView tvTitleMiddle;
	private TextView tvTitleLeft;
	private TextView tvTitleRight;

	private ImageView ivClose;

	private RadioGroup rgpSwitch;
	private RadioButton btn1, btn2, btn3;

	// 上下文实例
	private Activity activity;

	private Drawable questionDraw;

	public TitleBuilder(Activity context){

		this.activity = context;
		// The layout must contain top_title_bar; initTitleView uses the result without a null
		// check.
		titleView = context.findViewById(R.id.top_title_bar);
		initTitleView(titleView);
	}

	/**
	 * The view's context is cast to Activity, so it must be one, and the title bar is searched for
	 * under this view rather than the whole window.
	 */
	public TitleBuilder(View view){
		this.activity = (Activity) view.getContext();
		titleView = view.findViewById(R.id.top_title_bar);
		initTitleView(titleView);
	}

	/** 初始化通用标题按钮 **/
	private void initTitleView(View titleView) {
		// Child views may be absent from a given layout; only some setters null-check them, such
		// as those for ivClose, the radio buttons and the left/right visibility toggles.
		ivTitleLeft = (ImageView) titleView.findViewById(R.id.iv_title_left);
		tvTitleLeft = (TextView) titleView.findViewById(R.id.tv_title_left);
		tvTitleMiddle = (TextView) titleView.findViewById(R.id.tv_title_middle);
		ivTitleMiddle = (ImageView) titleView
				.findViewById(R.id.iv_title_middle);
		tvTitleRight = (TextView) titleView.findViewById(R.id.tv_title_right);
		ivTitleRight = (ImageView) titleView.findViewById(R.id.iv_title_right);

		ivClose = (ImageView) titleView.findViewById(R.id.iv_close);

		rgpSwitch = (RadioGroup) titleView.findViewById(R.id.rgp_switch);
		btn1 = (RadioButton) titleView.findViewById(R.id.rbtn_1);
		btn2 = (RadioButton) titleView.findViewById(R.id.rbtn_2);
		btn3 = (RadioButton) titleView.findViewById(R.id.rbtn_3);
	}

	/***
	 * 设置标题图片
	 * 
	 * @param imageRes
	 *            图片资源
	 * @return
	 */
	public TitleBuilder setMiddleImageRes(int imageRes) {
		// Resource ids are positive, so a value of 0 or less hides the image.
		ivTitleMiddle.setVisibility(imageRes > 0 ? View.VISIBLE : View.GONE);
		ivTitleMiddle.setImageResource(imageRes);
		return this;
	}

	/**
	 * 设置右上角叉号
	 * 
	 * @param onClick
	 *            叉号的点击事件
	 * @return
	 */
	public TitleBuilder setCloseClick(View.OnClickListener onClick) {
		// Without a listener the close icon keeps its current visibility.
		if (ivClose != null && onClick != null) {
			ivClose.setVisibility(View.VISIBLE);
			ivClose.setOnClickListener(onClick);
		}

		return this;
	}

	/**
	 * 设置标题切换按钮组
	 * 
	 * @param onCheckedChange
	 *            选中切换事件
	 * @return
	 */
	public TitleBuilder initRadioGroup(String btn1Txt, String btn2Txt,
			String btn3Txt, RadioGroup.OnCheckedChangeListener onCheckedChange) {
		// Visibility is set before the null check below, so the layout must contain rgp_switch;
		// each missing button is just skipped.
		rgpSwitch.setVisibility(View.VISIBLE);
		if (btn1 != null) {
			btn1.setText(btn1Txt);
		}
		if (btn2 != null) {
			btn2.setText(btn2Txt);
		}
		if (btn3 != null) {
			btn3.setText(btn3Txt);
		}

		if (rgpSwitch != null) {
			rgpSwitch.setOnCheckedChangeListener(onCheckedChange);
		}

		return this;
	}

	/**
	 * 设置标题背景
	 * 
	 * @param imageRes
	 *            图片资源
	 * @return
	 */
	public TitleBuilder setMiddleTitleBgRes(int imageRes) {
		// Only the background changes; visibility is left as it is.
		tvTitleMiddle.setBackgroundResource(imageRes);
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 *            标题文本字符串
	 * @return
	 */
	public TitleBuilder setMiddleTitleText(String text) {
		tvTitleMiddle.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		tvTitleMiddle.setText(text);
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @param textId
	 *            标题文本字符ID
	 * @return
	 */
	public TitleBuilder setMiddleTitleText(int textId) {
		// Zero hides the title and leaves its old text in place; any other id, negative included,
		// shows it.
		tvTitleMiddle.setVisibility(textId == 0 ? View.GONE : View.VISIBLE);
		if (textId != 0) tvTitleMiddle.setText(textId);
		return this;
	}

	/**
	 * 设置左边图片返回图标
	 * 
	 * @param imageRes
	 *            左边按钮的背景图片
	 * @return
	 */
	public TitleBuilder setLeftImageRes(int imageRes) {
		ivTitleLeft.setVisibility(imageRes > 0 ? View.VISIBLE : View.GONE);
		ivTitleLeft.setImageResource(imageRes);
		return this;
	}

	/**
	 * 设置左边文本内容
	 * 
	 * @param str_txt
	 *            左边文本内容
	 * @return
	 */
	public TitleBuilder setLeftText(String str_txt) {
		tvTitleLeft.setVisibility(TextUtils.isEmpty(str_txt) ? View.GONE
				: View.VISIBLE);
		tvTitleLeft.setText(str_txt);
		return this;
	}

	/**
	 * 设置左边文本内容
	 * 
	 * @param str_id
	 *            左边文本内容ID
	 * @return
	 */
	public TitleBuilder setLeftText(int str_id) {
		// Unlike the String overload, a non-positive id neither hides the view nor clears its
		// text.
		if (str_id > 0) {
			// 设置新文本标题
			tvTitleLeft.setText(str_id);
			tvTitleLeft.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/***
	 * 在标题左侧文本设置图片
	 * 
	 * @param res_id
	 * @return
	 */
	public TitleBuilder setLeftTextDrawable(int res_id) {
		if (res_id > 0) {
			Drawable drawable = activity.getResources()
					.getDrawable(res_id);
			// setCompoundDrawables draws with the bounds already on the drawable, so they are set
			// to its minimum size first; without bounds the icon does not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
		}
		return this;
	}

	/***
	 * 设置后退文本
	 * 
	 * @return
	 */
	public TitleBuilder setBack() {
		// 左侧后退文本加图片
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.ic_back);
		// Same sizing as setLeftTextDrawable; the back icon replaces any left drawable and the
		// text view is shown.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
		tvTitleLeft.setVisibility(View.VISIBLE);
		return this;
	}

	/***
	 * 设置后退文本
	 * 
	 * @return
	 */
	public TitleBuilder setBackWithCancelIcon() {
		// 左侧后退文本加图片
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.ic_cancel);
		// Same as setBack, with the cancel icon instead of the back icon.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
		tvTitleLeft.setVisibility(View.VISIBLE);
		return this;
	}

	/***
	 * 设置左侧文本的显示
	 * 
	 * @param flag
	 *            true 显示； false 不显示
	 */
	public void setLeftTvVisible(boolean flag) {
		if (tvTitleLeft != null)
			tvTitleLeft.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/***
	 * 设置右侧文本的显示
	 * 
	 * @param flag
	 *            true 显示； false 不显示
	 */
	public void setRightTvVisible(boolean flag) {
		if (tvTitleRight != null)
			tvTitleRight.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/***
	 * 设置取消文本
	 * 
	 * @return
	 */
	public TitleBuilder setCancel() {
		tvTitleLeft.setVisibility(View.VISIBLE);
		// Only the text changes; a drawable set earlier by setBack stays beside it.
		tvTitleLeft.setText(R.string.cancel);
		return this;
	}

	/***
	 * 设置左边按钮功能
	 * 
	 * @param onClick
	 *            左边按钮的点击事件
	 * @return
	 */
	public TitleBuilder setLeftTextOrImgListener(View.OnClickListener onClick) {
		// The image wins when both are visible; if neither is, no listener is attached. Call after
		// setLeftImageRes or setLeftText so visibility is already decided.
		if (ivTitleLeft.getVisibility() == View.VISIBLE) {
			ivTitleLeft.setOnClickListener(onClick);
		} else if (tvTitleLeft.getVisibility() == View.VISIBLE) {
			tvTitleLeft.setOnClickListener(onClick);
		}
		return this;
	}

	/***
	 * 设置右上角图标
	 * 
	 * @param imageRes
	 *            右边按钮图片资源
	 * @return
	 */
	public TitleBuilder setRightImageRes(int imageRes) {
		ivTitleRight.setVisibility(imageRes > 0 ? View.VISIBLE : View.GONE);
		ivTitleRight.setImageResource(imageRes);
		return this;
	}

	/***
	 * 设置右侧图标背景
	 * 
	 * @param imageRes
	 *            背景图片资源
	 * @return
	 */
	public TitleBuilder setRightImageBgRes(int imageRes) {
		// Same visibility rule as setRightImageRes, but the resource becomes the background and
		// the image source is left unchanged.
		ivTitleRight.setVisibility(imageRes > 0 ? View.VISIBLE : View.GONE);
		ivTitleRight.setBackgroundResource(imageRes);
		return this;
	}

	/***
	 * 设置右边文本内容
	 * 
	 * @param str_txt
	 *            右边按钮点击文本内容
	 * @return
	 */
	public TitleBuilder setRightText(String str_txt) {
		tvTitleRight.setVisibility(TextUtils.isEmpty(str_txt) ? View.GONE
				: View.VISIBLE);
		tvTitleRight.setText(str_txt);
		return this;
	}

	/***
	 * 设置右边文本内容
	 * 
	 * @param int_txt
	 *            右边按钮点击文本内容ID
	 * @return
	 */
	public TitleBuilder setRightText(int int_txt) {
		// Here, unlike setMiddleTitleText(int), any non-positive id hides the text.
		tvTitleRight.setVisibility(int_txt > 0 ? View.VISIBLE : View.GONE);
		if (int_txt > 0) tvTitleRight.setText(int_txt);
		return this;
	}

	/**
	 * 设置标题右侧文本是否可点击
	 * 
	 * @param flag
	 */
	public TitleBuilder setRightTextEnable(boolean flag) {
		if (flag) {
			// White marks the enabled state and light grey the disabled one; setEnabled(false)
			// also stops the right text from receiving clicks.
			tvTitleRight.setTextColor(Color.parseColor("#ffffff"));
		} else {
			tvTitleRight.setTextColor(Color.parseColor("#cccccc"));
		}
		tvTitleRight.setEnabled(flag);
		return this;
	}

	/***
	 * 设置右边按钮功能
	 * 
	 * @param onClick
	 *            右边按钮的点击事件
	 * @return
	 */
	public TitleBuilder setRightTextOrImgListener(View.OnClickListener onClick) {
		// Same rule as the left side: image first, then text, otherwise nothing, judged by
		// visibility at call time.
		if (ivTitleRight.getVisibility() == View.VISIBLE) {
			ivTitleRight.setOnClickListener(onClick);
		} else if (tvTitleRight.getVisibility() == View.VISIBLE) {
			tvTitleRight.setOnClickListener(onClick);
		}
		return this;
	}

	/***
	 * 设置标题的中间功能
	 * 
	 * @param onClick
	 *            点击事件
	 * @return
	 */
	public TitleBuilder setMiddleTextListener(View.OnClickListener onClick) {
		// Attached regardless of visibility, unlike the left and right listener setters.
		tvTitleMiddle.setOnClickListener(onClick);
		return this;
	}

	public TitleBuilder showMiddleTextRightImg() {
		return this;
	}

	public TitleBuilder showMiddleTextRightImg(boolean showImg) {

		return this;
	}

}
