/*
 * Feeds lines straight to IdCommand.onOutput without any shell. A non-root id line, and a root
 * line under another command id, both leave RootState.rootAccessGranted false. A root line under
 * the command's own id 2 sets it, even when written in capitals.
 */
package com.evvario.tools.access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    @Test
    public void idOutputWithoutUidZeroLeavesRootRefused() {
        RootState.rootAccessGranted = false;
        IdCommand command = new IdCommand(new RootChecker(), 2, false, "id");

        command.onOutput(2, "uid=2000(shell) gid=2000(shell) groups=2000(shell),1004(input)");
        assertFalse(RootState.rootAccessGranted);

        command.onOutput(1, "uid=0(root) gid=0(root)");
        assertFalse(RootState.rootAccessGranted);

        command.onOutput(2, "UID=0(root) gid=0(root)");
        assertTrue(RootState.rootAccessGranted);
    }
}
