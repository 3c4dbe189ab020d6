/*
 * Single-argument callback that runs one fixed DELETE on the given SQLite database, removing Feed
 * rows that match the stated type, id and item_type.
 */
package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DeleteStaleFeedItems extends Lambda implements Callback
{
	public static final DeleteStaleFeedItems INSTANCE = new DeleteStaleFeedItems();


	@Override
	public Object invoke(final Object db)
	{
		((SupportSQLiteDatabase) db).execSQL("DELETE FROM Feed WHERE type = 0 AND id = 9 AND item_type != 0");
		return Unit.INSTANCE;
	}

	public DeleteStaleFeedItems() {
		// Arity 1 tells the Kotlin Lambda base that this function takes one argument.
		super(1);
	}
}
