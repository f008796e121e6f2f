package transport;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

// Shared by two callers: the scheduler's critical section and the transition's cancel listener.
public final class TransportCallback implements SynchronizationGuard.CriticalSection, CancellationSignal.OnCancelListener
{
    /**
     * The three fields hold different types depending on which interface method runs, so each
     * method casts them to match.
     */
    public final Object context;
    public final Object event;
    public final Object target;

    public TransportCallback(final Object target, final Object context, final Object event) {
        this.target = target;
        this.context = context;
        this.event = event;
    }

    @Override
    public final Object execute() {
        // Casts assume the object was built for the scheduler path; calling this on a
        // transition-built instance throws ClassCastException.
        return DefaultScheduler.a((DefaultScheduler)this.target, (TransportContext)this.context, (EventInternal)this.event);
    }

    @Override
    public final void onCancel() {

        // Casts assume the object was built for the transition path: target and event must be
        // Runnables.
        FragmentTransitionSupport.a((Runnable)this.target, (Transition)this.context, (Runnable)this.event);
    }
}
