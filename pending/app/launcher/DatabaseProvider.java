package app.launcher;

import dralalio.launcher.savesystem.Database;

/**
 * Factory lambda of arity two that resolves the Database from the container and returns whatever
 * its provide() yields.
 */
public final class DatabaseProvider extends LambdaBase implements Function2 {
    public static final DatabaseProvider instance = new DatabaseProvider();

    @Override
    public Object invoke(Object receiver, Object params) {
        Container factory = (Container) receiver;
        ParametersHolder parameters = (ParametersHolder) params;
        return ((Database) factory.get(Reflection.getOrCreateKotlinClass(Database.class), null, null)).provide();
    }

    public DatabaseProvider() {
        super(2);
    }
}
