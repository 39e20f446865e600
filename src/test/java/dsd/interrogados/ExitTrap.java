package dsd.interrogados;

import java.security.Permission;

/** Stops System.exit, which would end the test JVM, and tells the status it was called with. */
final class ExitTrap {

    /**
     * It extends SecurityException so it can be thrown out of checkExit.
     */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Runs the action and returns the exit status, or null when it did not exit. */
    @SuppressWarnings("removal")
    static Integer run(Runnable action) {
        // The previous manager is put back in finally, even if the action throws something else.
        SecurityManager previous = System.getSecurityManager();
        // JDKs that disallow installing a security manager by default throw
        // UnsupportedOperationException here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            // All other checks pass, so that only exit is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
            return null;
        } catch (ExitCalled exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
