package app.launcher;

public final class WorkerFlowCollector extends LambdaBase implements Callback {
        public final PrefsStore this$0;
        public final StepContinuation $currentWorker;

        public WorkerFlowCollector(PrefsStore store, StepContinuation currentWorker) {
            super(1);
            this.this$0 = store;
            this.$currentWorker = currentWorker;
        }

        @Override
        public Object invoke(Object object) {
            FontOption option = (FontOption) object;
            if ((option instanceof StepContinuation)) {
                int action = ((StepContinuation) option).label;
                if (action == 1) {
                    AsyncTasks.CoroutineLaunchers.launch(this.this$0.getScope(), false, null, new FontHybridPreferenceHandler(this.this$0), 3, null);
                    return Unit.instance;
                }
                if (action == 3) {
                    PrefsStore store = this.this$0;
                    AsyncTasks.CoroutineLaunchers.launch(store.getScope(), false, null, new WorkerResetHandler(store), 3, null);
                    return Unit.instance;
                }
            }
            // Any other option is launched on the store's dispatcher only when it differs from the
            // current worker, so repeating the same option does nothing.
            if (!Equality.areEqual(this.$currentWorker, option)) {
                PrefsStore store = this.this$0;
                BuildersKt.launch$default(store.dispatcher, null, 0, new OptionLauncher(option, store, null), 3, null);
            }
            return Unit.instance;
        }
    }
