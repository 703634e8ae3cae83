/*
 * Hosts one wizard step. onCreateView picks a WizardStep class from the "index" argument and asks
 * it for a portrait or landscape view. It caps that view's width on wide screens and inserts
 * scroll-hint arrows around its scroll view. Later fragment lifecycle calls go to the step: the
 * fragment's onPause calls the step's onStop, and its onStop calls the step's onPause. Between
 * onActivityCreated and onDestroy, a FragmentLifecycleListener sits in the activity delegate's
 * pendingResumables so that activity results also reach the step. screen stays null until
 * onCreateView runs with a container, which is why the forwarding calls check it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrarex.kts.gui.controls.BoundedLinearLayout;
import com.dorrarex.kts.gui.wizard.WizardScrollView;
import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import android.view.Gravity;

public final class WizardStepFragment extends Fragment {
    /**
     * One instance per fragment, so the object removed in onDestroy is the same one added in
     * onActivityCreated.
     */
    private final FragmentLifecycleListener listener = new FragmentLifecycleListener(this);
    public WizardStep screen;
    public int screenIndex;
    private double screenDpi;
    private View rootView;

    public WizardStepFragment() {
        Context context = KMSApplication.appContext;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // dpi along the screen's longer edge, read once from the application context and used to
        // turn pixel widths into inches.
        screenDpi = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.xdpi : displayMetrics.ydpi;
    }


    /**
     * Expects the view with id scrollView1 to be a direct child of viewGroup, and throws if the
     * scroll view is viewGroup itself. Each arrow spans the full width at its drawable's intrinsic
     * height and starts invisible until the observer updates it.
     */
    private void addScrollArrows(ViewGroup viewGroup) {
        WizardScrollView scrollView = (WizardScrollView) this.rootView.findViewById(R.id.scrollView1);
        if (scrollView == viewGroup) {
            throw new RuntimeException("Scroll view can't be the top layout element");
        }
        ImageView upArrow = new ImageView(getActivity());
        ImageView downArrow = new ImageView(getActivity());
        upArrow.setImageResource(R.drawable.arrow_up);
        downArrow.setImageResource(R.drawable.arrow_down);
        FrameLayout.LayoutParams upLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, upArrow.getDrawable().getIntrinsicHeight());
        FrameLayout.LayoutParams downLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, downArrow.getDrawable().getIntrinsicHeight());
        upArrow.setVisibility(View.INVISIBLE);
        downArrow.setVisibility(View.INVISIBLE);
        upArrow.setScaleType(ImageView.ScaleType.CENTER);
        downArrow.setScaleType(ImageView.ScaleType.CENTER);
        upArrow.setLayoutParams(upLayoutParams);
        downArrow.setLayoutParams(downLayoutParams);

        // place the arrows directly above and below the scroll view
        boolean added = false;
        int i = 0;
        while (i < viewGroup.getChildCount()) {
            if (viewGroup.getChildAt(i) == scrollView) {
                // Inserting the up arrow at i shifts the scroll view to i+1, so i+2 places the
                // down arrow right after it: [title, scroll, buttons] becomes [title, up, scroll,
                // down, buttons].
                viewGroup.addView(upArrow, i);
                viewGroup.addView(downArrow, i + 2);
                added = true;
                break;
            }
            i++;
        }
        // When the scroll view is absent or not a direct child, no arrows are added and no
        // observer is set.
        if (added) {
            scrollView.setScrollObserver(new ArrowScrollObserver(this, upArrow, downArrow, scrollView));
        }
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle args) {
        View view;
        // Without a container, the base Fragment implementation is used, which returns null.
        if (container != null) {
            WizardStep welcomeScreen = null;
            // The "index" argument, defaulting to 0, selects the step class.
            int i = this.getArguments().getInt("index", 0);
            switch (i) {
                case 0: {
                    welcomeScreen = new WelcomeScreen(layoutInflater, this);
                    break;
                }
                case 2: {
                    welcomeScreen = new DeviceAdminWizardPage(layoutInflater, this);
                    break;
                }
                case 3: {
                    welcomeScreen = new DeviceAdminWorkaroundPage(layoutInflater, this);
                    break;
                }
                case 5: {
                    welcomeScreen = new FinalWizardPage(layoutInflater, this);
                    break;
                }
                case 6: {
                    welcomeScreen = new IncompatibleAppsPage(layoutInflater, this);
                    break;
                }
                case 7: {
                    welcomeScreen = new EmailSettingsPage(layoutInflater, this);
                    break;
                }
                case 10: {
                    welcomeScreen = new LicenseAgreementStep(layoutInflater, this);
                    break;
                }
                case 11: {
                    welcomeScreen = new NoConnectionPage(layoutInflater, this);
                    break;
                }
                case 12: {
                    welcomeScreen = new AgreementsFromUrlStep(layoutInflater, this);
                    break;
                }
                case 13: {
                    welcomeScreen = new FeaturesWizardPage(layoutInflater, this);
                    break;
                }
                case 14: {
                    welcomeScreen = new AdministratorInfoStep(layoutInflater, this);
                    break;
                }
                case 15: {
                    welcomeScreen = new CertificateWizardPage(layoutInflater, this);
                    break;
                }
            }
            this.screen = welcomeScreen;
            // rootView is non-null only when the view is being recreated, so the keyboard is
            // hidden against the old view's window before that view is replaced; flag 2 is
            // HIDE_NOT_ALWAYS.
            if (this.rootView != null) {
                InputMethodManager inputManager = (InputMethodManager) this.rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 2);
            }

            Point displaySize = new Point();
            ScreenMetrics.getDisplaySize(displaySize);

            welcomeScreen = this.screen;
            i = displaySize.x;
            int height = displaySize.y;
            DeviceCapabilities.isLegacy();
            // Mode 0 is chosen when the display is narrower than it is tall, 1 otherwise;
            // 1080x1920 gives 0.
            this.rootView = welcomeScreen.getStepView(i < height ? 0 : 1);
            if (this.rootView instanceof BoundedLinearLayout) {
                BoundedLinearLayout boundedLinearLayout = (BoundedLinearLayout) this.rootView;
                // Width in inches is pixels divided by dpi. Above 4 inches the width is capped at
                // 4*dpi pixels, with height left unbounded (-1): 2560 px at 320 dpi is 8 inches,
                // so the cap is 1280 px. The view is then centred horizontally.
                if (((double) displaySize.x) / this.screenDpi > 4.0) {
                    boundedLinearLayout.setBounds((int) (4.0d * this.screenDpi), -1, BoundedLinearLayout.ApplyType.ApplyWidthOnly);
                }
                this.rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
            }

            // The step's view must be a ViewGroup, since it becomes the parent of the arrows.
            addScrollArrows((ViewGroup) this.rootView);
            view = this.rootView;
        } else {
            view = super.onCreateView(layoutInflater, container, args);
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // Only KisFragmentActivity hosts carry the delegate that receives the listener; with other
        // hosts, activity results reach the step only through this fragment's own
        // onActivityResult.
        if (activity instanceof KisFragmentActivity) {
            KisFragmentActivity wizardActivity = (KisFragmentActivity) activity;
            FragmentLifecycleListener lifecycleListener = this.listener;
            MainActivityDelegate dispatcher = wizardActivity.delegate;
            if (lifecycleListener != null) {
                dispatcher.pendingResumables.add(lifecycleListener);
            }
        }
        // The step is resumed and then restored, in that order; savedInstanceState is null on
        // first creation.
        if (this.screen != null) {
            this.screen.onStepResume();
            this.screen.onStepRestore(savedInstanceState);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.screen != null) {
            this.screen.onResume();
        }
    }

    @Override
    public final void onPause() {
        // The step is stopped before super.onPause runs.
        if (this.screen != null) {
            this.screen.onStop();
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Uses the rootView set in onCreateView to hide the keyboard before the step is paused.
        InputMethodManager inputManager = (InputMethodManager) this.rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 2);
        if (this.screen != null) {
            this.screen.onPause();
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The step is destroyed before the listener is taken out of the delegate's list.
        if (this.screen != null) {
            this.screen.onDestroy();
        }
        FragmentActivity activity = this.getActivity();
        if (activity instanceof KisFragmentActivity) {
            KisFragmentActivity wizardActivity = (KisFragmentActivity) activity;
            FragmentLifecycleListener lifecycleListener = this.listener;
            MainActivityDelegate dispatcher = wizardActivity.delegate;
            if (lifecycleListener != null) {
                dispatcher.pendingResumables.remove(lifecycleListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing when no step was created.
        if (screen != null) {
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }
}
