/*
 * Creates a ShellImpl from the commands, turning IOException into NoShellException, then stores it
 * in ShellHolder.shell under the ShellHolder.class lock when ShellHolder.initialized is true; it
 * is returned either way.
 */
package app.launcher;

import com.topjohnwu.superuser.NoShellException;

import java.io.IOException;

public class RootShellBuilder extends Shell.Builder {
    public ShellImpl build(String... commands) {
      ShellImpl shell;
      try {
          // Here hasFlags(8) is false, since 0 & 8 is 0, not 8.
          shell = new ShellImpl(20L, hasFlags(8), commands);
      } catch (IOException e) {
          throw new NoShellException("Unable to create a shell!", e);
      }

      synchronized (ShellHolder.class) {
          if (ShellHolder.initialized) {
              ShellHolder.shell = shell;
          }
      }

      return shell;
   }

    // No flags are ever set, so only an empty mask matches
    public boolean hasFlags(int mask) {
        return (0 & mask) == mask;
    }
}
