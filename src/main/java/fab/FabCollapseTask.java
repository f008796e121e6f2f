package fab;

import com.nambimobile.widgets.efab.ExpandableFab;

import anim.AnimationCallback;

import java.util.TimerTask;

/**
 * Timer task that runs the fab animation after a delay, animating from endScale down to 0.
 */
public final class FabCollapseTask extends TimerTask
{
    public final ExpandableFab fab;
    
    public final long duration;
    
    public final AnimationCallback listener;
    
    public final float endScale;
    
    public FabCollapseTask(final ExpandableFab fab, final long duration, final float endScale, final AnimationCallback listener) {
        this.fab = fab;
        this.duration = duration;
        this.endScale = endScale;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        // Runs on the timer thread, not the UI thread.
        final FabStateRunnable runnable = new FabStateRunnable(this.listener, 0);
        this.fab.a(this.duration, this.endScale, 0.0f, runnable);
    }
}
