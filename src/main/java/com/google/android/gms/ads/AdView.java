package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ab_2;
import com.google.android.gms.internal.ef;
import com.google.android.gms.internal.kz;
import com.google.android.gms.internal.la;
import com.google.android.gms.internal.q_2;
import com.google.android.gms.internal.s_2;
import com.google.android.gms.internal.z_2;

import wrapper.Unwrapper;
import wrapper.WrappedObject;

public final class AdView
extends ViewGroup {

	private final s_2 adManager;

	public AdView(Context context) {
		super(context);
		adManager = new s_2(this);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adManager = new s_2(this, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adManager = new s_2(this, attrs);
	}

	public final void destroy() {
		s_2 s = adManager;
		try {
			// Does nothing until loadAd has run. Remote failures are logged, not thrown.
			if (s.c != null)
				s.c.b();
		} catch (RemoteException e) {
			ef.a("Failed to destroy AdView.", e);
		}
	}

	public final void loadAd(AdRequest adRequest) {
		s_2 s = adManager;
		q_2 generatedRequest = adRequest.a();
		try {
			// The delegate is created on the first load only. Before that, both setAdSize and
			// setAdUnitId must have run, or IllegalStateException is thrown.
			if (s.c == null) {
				if (s.d == null || s.e == null) {
					if (s.c == null) {
						throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
					}
				}
				final Context context = s.f.getContext();
				s.c = la.a(context, new ab_2(context, s.d), s.e, s.a);
				// A listener set before the first load is forwarded here, because setAdListener
				// only forwards once loadAd has run.
				if (s.b != null) {
					s.c.a(new kz(s.b));
				}
				if (s.g != null) {
					s.c.a(new com.google.android.gms.internal.c_2(s.g));
				}
				try {
					WrappedObject wrappedView = s.c.a();
					if (wrappedView != null) {
						// The returned view becomes child 0, which onMeasure and onLayout size and
						// center.
						s.f.addView((View) Unwrapper.unwrap(wrappedView));
					}
				} catch (RemoteException e) {
					ef.a("Failed to get an ad frame.", e);
				}
			}
			if (s.c.a(new z_2(s.f.getContext(), generatedRequest))) {
				s.a.a(generatedRequest.i());
			}
		} catch (RemoteException e) {
			ef.a("Failed to load ad.", e);
		}
	}

	public final void pause() {
		s_2 s = adManager;
		try {
			if (s.c != null)
				s.c.d();
		} catch (RemoteException e) {
			ef.a("Failed to call pause.", e);
		}
	}

	public final AdListener getAdListener() {
		return adManager.b;
	}

	public final AdSize getAdSize() {
		return adManager.a();
	}

	public final String getAdUnitId() {
		return adManager.e;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View v = getChildAt(0);
		// 8 is View.GONE. A gone or absent child is not laid out.
		if (v == null || v.getVisibility() == 8) {
			return;
		}
		// center the ad view inside this container
		int childWidth = v.getMeasuredWidth();
		int childHeight = v.getMeasuredHeight();
		// Centers the child. A 320 wide container with a 300 wide child gives a left offset of 10,
		// and a wider child gives a negative offset.
		int distWidth = (right - left - childWidth) / 2;
		int distHeight = (bottom - top - childHeight) / 2;
		v.layout(distWidth, distHeight, childWidth + distWidth, childHeight + distHeight);
	}

	@Override
	protected final void onMeasure(int widthSpec, int heightSpec) {
		int childWidth = 0;
		int childHeight = 0;
		View v = getChildAt(0);
		AdSize size = getAdSize();
		// With no visible child yet, the view is measured at the ad size set by setAdSize.
		if (v == null || v.getVisibility() == 8) {
			if (size != null) {
				Context c = getContext();
				childWidth = size.getWidthInPixels(c);
				childHeight = size.getHeightInPixels(c);
			}
		} else {
			measureChild(v, widthSpec, heightSpec);
			childWidth = v.getMeasuredWidth();
			childHeight = v.getMeasuredHeight();
		}
		int width = Math.max(childWidth, getSuggestedMinimumWidth());
		int height = Math.max(childHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
	}

	public final void setAdListener(AdListener adListener) {
		s_2 s = adManager;
		try {
			s.b = adListener;
			if (s.c != null)
				s.c.a(adListener != null ? new kz(adListener) : null);
		} catch (RemoteException e) {
			ef.a("Failed to set the AdListener.", e);
		}
	}

	public final void setAdSize(AdSize adSize) {
		s_2 s = adManager;
		AdSize array[] = { adSize };
		if (s.d != null) {
			// The size can be set once only. A second call throws before anything changes.
			throw new IllegalStateException("The ad size can only be set once on AdView.");
		}
		s.d = array;
		try {
			if (s.c != null) {
				s.c.a(new ab_2(s.f.getContext(), s.d));
			}
		} catch (RemoteException e) {
			ef.a("Failed to set the ad size.", e);
		}
		// Asks for a new measure so the size takes effect.
		s.f.requestLayout();
	}

	public final void setAdUnitId(String adUnitId) {
		s_2 s = adManager;
		if (s.e != null) {
			throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
		}
		s.e = adUnitId;
	}

}
