package app.launcher;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagProvider extends LambdaBase implements ValueProducer {
    public static final FlagProvider INSTANCE = new FlagProvider();

    public FlagProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new AtomicBoolean();
    }
}
