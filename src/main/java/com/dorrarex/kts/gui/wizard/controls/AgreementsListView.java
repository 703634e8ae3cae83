/*
 * Lists agreements from AgreementsAdapter under a header and animates one expanded row. expandAt
 * stores that row's list position and whether the pre-Lollipop web view workaround applies.
 * dispatchDraw then adds draw passes while that row's AgreementWebView still needs them. Until
 * then, checkItem defers selection, and dispatchDraw replays the deferred call.
 */
package com.dorrarex.kts.gui.wizard.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.gui.controls.AbsAnimListView;
import com.evvania.R;

import java.util.ArrayList;

import unnamed.AgreementData;
import unnamed.AgreementsAdapter;
import unnamed.AnimState;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.TypefaceApplier;

/**
 * List of agreements below a header. Contains a workaround for drawing web views
 * in hardware accelerated windows on Android < 5.0.
 */
public final class AgreementsListView extends AbsAnimListView {
    private final AgreementsAdapter adapter;
    private boolean expanded;
    private int expandedPosition;
    private int webViewPosition;
    private boolean useWebViewWorkaround;
    /**
     * A value of -1 means nothing is deferred; otherwise this field and pendingFlag hold the
     * checkItem arguments to replay.
     */
    private int pendingPosition = -1;
    private boolean pendingFlag;

    public AgreementsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDivider(null);
        setDividerHeight(0);
        setSelector(R.drawable.transparent_selector);
        setItemsCanFocus(true);

        adapter = new AgreementsAdapter(context, this);

        View header = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kts_agreement_header, null);
        
        if (!isInEditMode())
        {
        	AppUtils.forEachView(header, View.class, new TypefaceApplier(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book")));
        }
        
        // On older Android, ListView needs headers added before setAdapter; the header takes list
        // position 0.
        addHeaderView(header);
        setAdapter(adapter);
    }

    public final void setUrl(String url) {
        adapter.baseUrl = url;
    }

    public final void setAgreements(ArrayList<AgreementData> agreements) {
        adapter.agreements.clear();
        adapter.agreements.addAll(agreements);
        adapter.rebuildItems();
    }

    @Override
    protected final boolean canAnimate(int animState) {
        // States 1 and 2 animate only after expandAt has set expanded; every other state returns
        // false.
        switch (animState) {
        case 1:
        case 2:
            return expanded;
        }
        return false;
    }

    @Override
    protected final void applyState(int animState) {
        // Clears expanded for any state, so animating states 1 or 2 again needs another expandAt
        // call.
        expanded = false;
    }

    public final void expandAt(boolean workaround, int index) {
        // Index 0 maps to list position 2, and both position fields get this value.
        webViewPosition = index + 1 + 1;
        expandedPosition = webViewPosition;
        useWebViewWorkaround = workaround;

        expanded = true;
        if (workaround) {
            super.prepareAnimation();
        } else {
            super.prepareAnimation();
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (AgreementWebView.isPreLollipop()) {

            if (canvas.isHardwareAccelerated() && animating && useWebViewWorkaround) {
                // Subtracting the first visible position turns the list position into a child
                // index: position 5 with position 3 first on screen gives child 2.
                AgreementWebView webView = (AgreementWebView) getChildAt(webViewPosition - getFirstVisiblePosition());

                if (webView.needsSoftwareWorkaround()) { // need more soft draw passes
                    // Runs superDispatchDraw again in this frame while the web view still needs
                    // another pass.
                    superDispatchDraw(canvas);
                }
            }

            // Retried every frame until checkItem finds the web view done, clears pendingPosition
            // and applies the call.
            if (pendingPosition != -1) {
                checkItem(pendingPosition, pendingFlag);
            }

        }

    }

    @Override
    public final void checkItem(int position, boolean value) {
        if (AgreementWebView.isPreLollipop() && useWebViewWorkaround) {
            // Same child lookup as dispatchDraw; the row may be off screen, giving null.
            AgreementWebView webView = (AgreementWebView) getChildAt(webViewPosition - getFirstVisiblePosition());
            if (webView != null && webView.needsSoftwareWorkaround()) {
                // Defer until the web view has had enough draw passes; dispatchDraw retries it.
                pendingPosition = position;
                pendingFlag = value;
                invalidate();
                return;
            }
            // Clearing the marker stops dispatchDraw from replaying this call.
            pendingPosition = -1;
        }
        super.checkItem(position, value);
    }

    @Override
    protected final void saveState(AnimState animState) {
        // Both positions hold the value set by expandAt, and the workaround flag goes into the
        // animating slot.
        animState.firstIndex = webViewPosition;
        animState.lastIndex = expandedPosition;
        animState.animating = useWebViewWorkaround;
    }
}
