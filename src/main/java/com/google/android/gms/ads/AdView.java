/*
 * Hosts an ad as the only child of a container view and keeps its settings in a manager object
 * that every method reads and writes directly. The ad size and ad unit ID can each be set only
 * once, and both must be set before the first loadAd. That first loadAd builds the remote ad
 * manager, passes it the stored listeners and adds its view as child zero. Before that, setters
 * only store state; afterwards, calls are forwarded and a RemoteException is logged, not thrown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.AdSizeParcel;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.AdListenerWrapper;
import com.google.android.gms.internal.AdManagerFactory;
import com.google.android.gms.internal.GeneratedAdRequest;
import com.google.android.gms.internal.AdViewManager;
import com.google.android.gms.internal.AdRequestParcel;
import com.google.android.gms.internal.AppEventListenerWrapper;

import wrapper.Unwrapper;
import wrapper.WrappedObject;

public final class AdView
extends ViewGroup {

	/**
	 * Holds the sizes, unit ID, listeners, registry and, once loadAd has run, the remote ad
	 * manager.
	 */
	private final AdViewManager manager;

	public AdView(Context context) {
		super(context);
		manager = new AdViewManager(this);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		manager = new AdViewManager(this, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		manager = new AdViewManager(this, attrs);
	}

	/**
	 * Before the first loadAd there is no remote manager, so this does nothing.
	 */
	public final void destroy() {
		try {
			if (manager.adManager != null)
				manager.adManager.destroy();
		} catch (RemoteException e) {
			AdLog.warn("Failed to destroy AdView.", e);
		}
	}

	/**
	 * The request is converted outside the try, so an exception from the conversion reaches the
	 * caller, while a RemoteException is only logged.
	 */
	public final void loadAd(AdRequest adRequest) {
		GeneratedAdRequest generatedRequest = adRequest.toGeneratedRequest();
		try {
			if (manager.adManager == null) {
				// A manager cannot be built without both settings, so loading without them throws
				// IllegalStateException.
				if (manager.adSizes == null || manager.adUnitId == null) {
					if (manager.adManager == null) {
						throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
					}
				}
				final Context context = manager.adView.getContext();
				manager.adManager = AdManagerFactory.create(context, new AdSizeParcel(context, manager.adSizes), manager.adUnitId, manager.registry);
				// Listeners set earlier were only stored, because no manager existed yet; they are
				// wrapped and passed on now.
				if (manager.adListener != null) {
					manager.adManager.setAdListener(new AdListenerWrapper(manager.adListener));
				}
				if (manager.appEventListener != null) {
					manager.adManager.setAppEventListener(new AppEventListenerWrapper(manager.appEventListener));
				}
				try {
					// If fetching the ad frame fails, the error is caught here so the load below
					// still runs, only with no child view.
					WrappedObject wrappedView = manager.adManager.getView();
					if (wrappedView != null) {
						manager.adView.addView((View) Unwrapper.unwrap(wrappedView));
					}
				} catch (RemoteException e) {
					AdLog.warn("Failed to get an ad frame.", e);
				}
			}
			// The request extras are registered only when the manager's loadAd returns true.
			if (manager.adManager.loadAd(new AdRequestParcel(manager.adView.getContext(), generatedRequest))) {
				manager.registry.register(generatedRequest.getRequestExtras());
			}
		} catch (RemoteException e) {
			AdLog.warn("Failed to load ad.", e);
		}
	}

	public final void pause() {
		try {
			if (manager.adManager != null)
				manager.adManager.pause();
		} catch (RemoteException e) {
			AdLog.warn("Failed to call pause.", e);
		}
	}

	public final AdListener getAdListener() {
		return manager.adListener;
	}

	public final AdSize getAdSize() {
		return manager.getAdSize();
	}

	public final String getAdUnitId() {
		return manager.adUnitId;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View v = getChildAt(0);
		// A gone or absent child is not laid out.
		if (v == null || v.getVisibility() == View.GONE) {
			return;
		}
		// center the ad view inside this container
		int childWidth = v.getMeasuredWidth();
		int childHeight = v.getMeasuredHeight();
		// Offsets are relative to this view, so a 320x50 child in a 400x100 box spans (40, 25) to
		// (360, 75); a child larger than the box gets negative offsets.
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
		// With no visible child, the ad size in pixels reserves the space; with no size either,
		// the suggested minimum is used.
		if (v == null || v.getVisibility() == View.GONE) {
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
		// resolveSize caps the wanted size under an AT_MOST spec and replaces it under EXACTLY;
		// for example, a wanted 320 against AT_MOST 300 gives 300.
		int width = Math.max(childWidth, getSuggestedMinimumWidth());
		int height = Math.max(childHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
	}

	/**
	 * The listener is stored first so that a manager built later receives it; null clears it on an
	 * existing manager.
	 */
	public final void setAdListener(AdListener adListener) {
		try {
			manager.adListener = adListener;
			if (manager.adManager != null)
				manager.adManager.setAdListener(adListener != null ? new AdListenerWrapper(adListener) : null);
		} catch (RemoteException e) {
			AdLog.warn("Failed to set the AdListener.", e);
		}
	}

	/**
	 * A second call throws even with the same size; requestLayout lets onMeasure pick up the size
	 * at once.
	 */
	public final void setAdSize(AdSize adSize) {
		if (manager.adSizes != null) {
			throw new IllegalStateException("The ad size can only be set once on AdView.");
		}
		manager.adSizes = new AdSize[] { adSize };
		try {
			if (manager.adManager != null) {
				manager.adManager.setAdSize(new AdSizeParcel(manager.adView.getContext(), manager.adSizes));
			}
		} catch (RemoteException e) {
			AdLog.warn("Failed to set the ad size.", e);
		}
		manager.adView.requestLayout();
	}

	/**
	 * The ID is only stored, because the manager receives it when it is created.
	 */
	public final void setAdUnitId(String adUnitId) {
		if (manager.adUnitId != null) {
			throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
		}
		manager.adUnitId = adUnitId;
	}

}
