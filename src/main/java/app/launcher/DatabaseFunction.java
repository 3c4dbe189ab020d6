/*
 * Koin definition that resolves the Database from the scope and returns its DAO, ignoring any
 * parameters passed.
 */
package app.launcher;

import dralalio.launcher.savesystem.Database;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DatabaseFunction extends Lambda implements BiCallback {
    public static final DatabaseFunction INSTANCE = new DatabaseFunction();

    public DatabaseFunction() {
        // Arity 2 matches invoke's receiver and parameter arguments.
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object params) {
        Scope scope = (Scope) receiver;
        ParametersHolder parameters = (ParametersHolder) params;
        // Uses no qualifier and no parameters, so this yields the default Database definition.
        return ((Database) scope.get(Reflection.getOrCreateKotlinClass(Database.class), null, null)).getDao();
    }
}
