/*
 * Single-argument callback that reacts to a selected FontOption. Depending on the option, it
 * starts one of three coroutines on the PrefsStore: a preference handler, a reset handler, or an
 * OptionLauncher for a newly chosen option. Every path returns Unit.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WorkerFlowCollector extends Lambda implements Callback {
        public final PrefsStore store;
        public final StepContinuation currentWorker;

        public WorkerFlowCollector(PrefsStore store, StepContinuation currentWorker) {
            super(1);
            this.store = store;
            this.currentWorker = currentWorker;
        }

        @Override
        public Object invoke(Object selected) {
            FontOption option = (FontOption) selected;
            // Only a StepContinuation with label 1 or 3 gets special handling, and each of those
            // returns early. Other labels, and options that are not a StepContinuation, fall
            // through to the comparison below.
            if (option instanceof StepContinuation) {
                int action = ((StepContinuation) option).label;
                if (action == 1) {
                    AsyncTasks.CoroutineLaunchers.launch(this.store.getScope(), false, null, new FontHybridPreferenceHandler(this.store), 3, null);
                    return Unit.INSTANCE;
                }
                if (action == 3) {
                    AsyncTasks.CoroutineLaunchers.launch(this.store.getScope(), false, null, new WorkerResetHandler(this.store), 3, null);
                    return Unit.INSTANCE;
                }
            }
            // Objects.equals tolerates null, so a null option differs from any non-null
            // currentWorker. Re-selecting the current worker launches nothing. Unlike the branches
            // above, this launch uses the store's dispatcher.
            if (!Objects.equals(this.currentWorker, option)) {
                BuildersKt.launch(this.store.dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OptionLauncher(option, this.store, null));
            }
            return Unit.INSTANCE;
        }
    }
