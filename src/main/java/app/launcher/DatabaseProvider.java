package app.launcher;

import dralalio.launcher.savesystem.Database;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;

/**
 * Factory lambda of arity two that resolves the Database from the container and returns its DAO
 * (getDao()).
 */
public final class DatabaseProvider extends Lambda implements Function2 {
    public static final DatabaseProvider instance = new DatabaseProvider();

    @Override
    public Object invoke(Object receiver, Object params) {
        Scope scope = (Scope) receiver;
        ParametersHolder parameters = (ParametersHolder) params;
        return ((Database) scope.get(Reflection.getOrCreateKotlinClass(Database.class), null, null)).getDao();
    }

    public DatabaseProvider() {
        super(2);
    }
}
