package app.launcher;

import dralalio.launcher.savesystem.Database;

/**
 * Stateless two-argument factory that resolves the Database from the container and returns its
 * DAO; the parameters are not used.
 */
public final class DatabaseFunction extends LambdaBase implements BiCallback {
    public static final DatabaseFunction INSTANCE = new DatabaseFunction();

    public DatabaseFunction() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Container receiver = (Container)obj;
        InjectionParameters it = (InjectionParameters)obj2;
        return ((Database)receiver.get(ClassRef.of(Database.class), null, null)).getDao();
    }
}
