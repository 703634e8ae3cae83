package com.dorrarex.components.views.sidebar;

import android.graphics.Canvas;
import android.view.View;

import unnamed.SnapshotHelper;

/**
 * Each constant decides how the main view is laid out and how its canvas is transformed while the
 * side bar slides. mId is the integer matched by getById.
 */
public enum SideBarSlidingViewStyle {
	Hover(0){
		public final void layoutMainView(View _mainView, int l, int t, int sideBarSlidingViewWidth, SideBarSlidingViewPosition position) {
			// The main view spans (0, 0) to (l, t) and is not shifted by the side bar width, so
			// the side bar draws over it.
			_mainView.layout(0, 0, l, t);
		}

		public final void transformMainViewCanvas(Canvas _canvas, int sideBarSlidingViewWidth, SideBarSlidingViewPosition _position, SnapshotHelper snapshotHelper) {
		}
	},
	Push(1) {
		public final void layoutMainView(View _mainView, int l, int t, int sideBarSlidingViewWidth, SideBarSlidingViewPosition position) {
			position.layoutMainViewPushed(_mainView, l, t, sideBarSlidingViewWidth);
		}

		public final void transformMainViewCanvas(Canvas _canvas, int sideBarSlidingViewWidth, SideBarSlidingViewPosition _position, SnapshotHelper snapshotHelper) {
			_position.transformMainViewCanvasPushed(_canvas, sideBarSlidingViewWidth);
		}
	},
	Shrink(2) {
		public final void layoutMainView(View _mainView, int l, int t, int sideBarSlidingViewWidth, SideBarSlidingViewPosition position) {
			position.layoutMainViewShrunk(_mainView, l, t, sideBarSlidingViewWidth);
		}

		public final void transformMainViewCanvas(Canvas _canvas, int sideBarSlidingViewWidth, SideBarSlidingViewPosition _position, SnapshotHelper snapshotHelper) {
			_position.transformMainViewCanvasShrunk(_canvas, sideBarSlidingViewWidth, snapshotHelper);
		}
	};
	private final int mId;

	/**
	 * Scans all constants. An unknown id throws instead of returning null.
	 */
	public static SideBarSlidingViewStyle getById(int id) {
		for (SideBarSlidingViewStyle style : values()) {
			if (style.mId == id) {
				return style;
			}
		}
		throw new IllegalArgumentException("Id " + id + " is not supported");
	}

	private SideBarSlidingViewStyle(int id) {
		this.mId = id;
	}

	public abstract void layoutMainView(View _mainView, int l, int t, int sideBarSlidingViewWidth, SideBarSlidingViewPosition position);

	public abstract void transformMainViewCanvas(Canvas _canvas, int sideBarSlidingViewWidth, SideBarSlidingViewPosition position, SnapshotHelper snapshotHelper);
}
