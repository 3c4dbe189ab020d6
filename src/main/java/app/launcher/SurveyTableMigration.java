/*
 * Database migration step: it resets flags on every Oc row, adds an upload timestamp column to
 * Feed and creates the Survey table. It holds no state, so the one shared INSTANCE can serve every
 * call.
 */
package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SurveyTableMigration extends Lambda implements Callback<SupportSQLiteDatabase, Unit> {
    public static final SurveyTableMigration INSTANCE = new SurveyTableMigration();

    public SurveyTableMigration() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase db) {
        db.execSQL("UPDATE Oc SET flags = 0");
        // SQLite needs a default for an added NOT NULL column, so existing Feed rows get 0.
        db.execSQL("ALTER TABLE Feed ADD COLUMN upload_timestamp INTEGER NOT NULL DEFAULT 0");
        // IF NOT EXISTS keeps this from failing when Survey already exists. The composite key
        // holds one row per question type and reference.
        db.execSQL("\n                        CREATE TABLE IF NOT EXISTS Survey (\n                            'question_type' INTEGER NOT NULL,\n                            'question_reference' TEXT NOT NULL,\n                            'answer' INTEGER NOT NULL,\n                            'timestamp' INTEGER NOT NULL,\n                            'time_zone_offset' INTEGER NOT NULL,\n                            'flags' INTEGER NOT NULL,\n                             PRIMARY KEY ('question_type', 'question_reference')\n                        )\n                        ");
        return Unit.INSTANCE;
    }
}
