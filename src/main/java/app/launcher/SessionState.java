/*
 * Defines a closed set of nine data-free session states as nested subclasses of SessionState, each
 * with a static INSTANCE so a single object per state can be shared instead of building new ones.
 */
package app.launcher;

public abstract class SessionState extends StateBase {
    /**
     * Takes a marker argument that the body ignores; every nested state passes null here, and null
     * is also what reaches StateBase.
     */
    public SessionState(ConstructorMarker marker) {
        super(null);
    }

    public static final class StoppedState extends SessionState {
        /**
         * Single shared instance, created when the class loads; each sibling state declares its
         * own INSTANCE the same way.
         */
        public static final StoppedState INSTANCE = new StoppedState();

        /**
         * Routes through SessionState's marker constructor with null, as every other state here
         * does.
         */
        public StoppedState() {
            super(null);
        }
    }

    public static final class PlayingState extends SessionState {
        public static final PlayingState INSTANCE = new PlayingState();

        public PlayingState() {
            super(null);
        }
    }

    public static final class BufferingState extends SessionState {
        public static final BufferingState INSTANCE = new BufferingState();

        public BufferingState() {
            super(null);
        }
    }

    public static final class IdleState extends SessionState {
        public static final IdleState INSTANCE = new IdleState();

        public IdleState() {
            super(null);
        }
    }

    public static final class EndedState extends SessionState {
        public static final EndedState INSTANCE = new EndedState();

        public EndedState() {
            super(null);
        }
    }

    public static final class PausedState extends SessionState {
        public static final PausedState INSTANCE = new PausedState();

        public PausedState() {
            super(null);
        }
    }

    public static final class LoadingState extends SessionState {
        public static final LoadingState INSTANCE = new LoadingState();

        public LoadingState() {
            super(null);
        }
    }

    public static final class UnknownState extends SessionState {
        public static final UnknownState INSTANCE = new UnknownState();

        public UnknownState() {
            super(null);
        }
    }

    public static final class ErrorState extends SessionState {
        public static final ErrorState INSTANCE = new ErrorState();

        public ErrorState() {
            super(null);
        }
    }
}
