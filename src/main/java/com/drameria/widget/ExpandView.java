/*
 * A LinearLayout with two ViewGroup children, a title and a content area, where a tap on the title
 * opens or closes the content with animations. After inflation the content starts hidden and the
 * title gets the click handler. expand makes the content visible before its animation runs, while
 * collapse hides it only when its animation ends. mIsExpand is flipped before each animation
 * starts, and it also blocks repeated expand or collapse calls.
 */
package com.drameria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class ExpandView extends LinearLayout {
	private boolean mIsExpand = false;
	private ViewGroup mExpandTitleView;
	private ViewGroup mExpandContentView;
	private Animation mExpandAnimation;
	private Animation mCollapseAnimation;
	private OnExpandClickListener mClickListener;

	public ExpandView(Context context) {
		this(context, null);
	}

	public ExpandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Runs from onFinishInflate. Only a layout with exactly two children gets wired; otherwise the
	 * views and animations stay null, and expand or collapse must not be called. Both children
	 * must be ViewGroups or the casts throw.
	 */
	private void initExpandView() {

		int count = getChildCount();
		if (count != 2) {
			return;
		}
		mExpandTitleView = (ViewGroup) getChildAt(0);
		mExpandContentView = (ViewGroup) getChildAt(1);
		mExpandContentView.setVisibility(GONE);
		mExpandTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state changes inside expand or collapse, so the listener below receives the
				// new state: true after opening.
				if (mIsExpand) {
					collapse();
				} else {
					expand();
				}
				if (mClickListener != null) {
					mClickListener.onClick(mIsExpand);
				}
			}
		});

		mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
		mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Collapse hides the content only when its animation ends; expand shows it first.
				mExpandContentView.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mCollapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
		mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mExpandContentView.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public void expand() {
		if (!mIsExpand) {
			mIsExpand = true;
			// clearAnimation stops any running collapse before the content is made visible and the
			// expand animation starts.
			mExpandContentView.clearAnimation();
			mExpandContentView.setVisibility(VISIBLE);
			mExpandContentView.startAnimation(mExpandAnimation);
		}
	}

	public void collapse() {
		if (mIsExpand) {
			mIsExpand = false;
			mExpandContentView.clearAnimation();
			// The content stays visible during the collapse animation and becomes GONE from the
			// end listener.
			mExpandContentView.startAnimation(mCollapseAnimation);
		}
	}

	public boolean isExpand() {
		return mIsExpand;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initExpandView();
	}


	public void setOnExpandClickListener(OnExpandClickListener clickListener) {
		mClickListener = clickListener;
	}

	public interface OnExpandClickListener {
		void onClick(boolean isExpand);
	}
}
