package com.evvario.tools.access;

import com.evvario.tools.Toolbox;
import com.evvario.tools.shell.Command;

import java.util.Arrays;
import java.util.HashSet;

class IdCommand extends Command {

	final RootChecker checker;
	
	IdCommand(RootChecker checker, int id, boolean handlerEnabled, String... command) {
		super(id, handlerEnabled, command);
		this.checker=checker;
	}

	/**
	 * Scans the output of the `id` command for "uid=0".
	 */
	@Override
	public void onOutput(int id, String line) {
		// Only output for id 2, the id RootChecker gives this command, is inspected. Any token
		// containing uid=0, in any case, grants root.
		if (id == 2) {
			// Split the line on spaces.
			HashSet<String> ids = new HashSet<String>(Arrays.asList(line.split(" ")));
			for (String currentId : ids) {
				Toolbox.log(currentId);
				// If our UID is reported as 0; we're A-Okay
				if (currentId.toLowerCase().contains("uid=0")) {
					RootState.rootAccessGranted = true;
					Toolbox.log("Access Given");
					return;
				}
			}
			// We didn't get UID 0; we're denied!
			if (RootState.rootAccessGranted == false) {
				Toolbox.log("Access Denied?");
			}
		}
	}

}
