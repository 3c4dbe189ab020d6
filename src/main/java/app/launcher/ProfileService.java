package app.launcher;

import android.os.UserHandle;

import java.util.List;

/** The device's user profiles: serial numbers, badged labels and quiet mode. */
public interface ProfileService {
    UserHandle getCurrentUser();

    long getCurrentSerial();

    boolean isCurrentUser(UserHandle user);

    /** Null for an unknown serial. */
    UserHandle getUserForSerial(long serial);

    /** -1 for an unknown or null user. */
    long getSerialNumber(UserHandle user);

    long getSerialNumberOrThrow(UserHandle user);

    long validateSerial(long serialNumber);

    /** The label with the profile's badge text when user is set; "" for a null label. */
    String getBadgedLabel(String label, UserHandle user);

    List<UserHandle> getUserProfiles();

    void setQuietModeEnabled(boolean quietModeEnabled);

    QuietModeSnapshot createSnapshot();

    /** The quiet mode of every profile, read at one moment. */
    interface QuietModeSnapshot {
        /**
         * Answers come from the snapshot, not the live state; take a new snapshot after a change.
         */
        boolean isQuietModeEnabled(UserHandle user);
    }
}
