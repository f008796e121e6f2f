package fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.nambimobile.widgets.efab.FabOption;

/**
 * Shared end-of-animation listener; mode selects which view type target must be.
 */
public final class FabVisibilityListener extends AnimatorListenerAdapter
{
    public final int mode;
    public final View target;

    public FabVisibilityListener(final View target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Modes 0 and 1 require an ExpandableFabLayout target and differ only in the boolean
        // passed; any other mode requires a FabOption.
        switch (this.mode) {
            case 0: {
                ((ExpandableFabLayout)this.target).p = true;
                ExpandableFabLayout.a((ExpandableFabLayout)this.target, false);
                break;
            }
            case 1: {
                ((ExpandableFabLayout)this.target).p = true;
                ExpandableFabLayout.a((ExpandableFabLayout)this.target, true);
                break;
            }
            default: {
                ((FabOption)this.target).setVisibility(8);
                break;
            }
        }
    }
}
