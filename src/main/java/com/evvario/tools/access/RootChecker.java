/*
 * Checks for root by running the id command in a root shell. run() installs a fresh RootChecker
 * into Toolbox. checkRootAccess clears the shared RootState.rootAccessGranted flag, queues an
 * IdCommand and blocks in waitForCommand until it finishes. It then returns the flag, which
 * IdCommand sets to true when any token of its output contains "uid=0". Any exception also yields
 * false.
 */
package com.evvario.tools.access;

import android.util.Log;

import com.evvario.tools.Toolbox;
import com.evvario.tools.shell.Command;
import com.evvario.tools.shell.Shell;

public final class RootChecker {

	protected RootChecker()
	{
		
	}	
	
	public static void run()
	{
		Toolbox.setChecker(new RootChecker());
	}
	
	/**
	 * Blocks until the command has finished, logging an error whenever the shell
	 * does not seem to be processing it.
	 */
	private void waitForCommand(Command command)
	{
		// Make sure command has completed
		while (!command.isFinished())
		{
			Toolbox.logTagged("RootTools v3.4", Shell.getOpenShell().getQueueStatus(command));
			
			synchronized (command)
			{
				try
				{
					// Rechecking under the lock skips a needless wait if the command finished just
					// before. The 2000 ms timeout makes the loop log the queue status again at
					// least every two seconds, even if no notification arrives.
					if (!command.isFinished())
						command.wait(2000);
				}  
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			// A diagnostic is logged only for a command that is neither executing nor finished.
			// The message chosen depends on the static Shell.isExecuting and Shell.isReading
			// flags. Each Exception is created only to print the current stack.
			if (command.isExecuting() == false && command.isFinished() == false)
			{
				
				if (Shell.isExecuting == false && Shell.isReading == false)
				{
					Log.e("RootTools v3.4", "Waiting for a command to be executed in a shell that is not executing and not reading! \n\n Command: " + command.getCommandText());
					Exception e = new Exception();
					e.setStackTrace(Thread.currentThread().getStackTrace());
					e.printStackTrace();
				}
				else if (Shell.isExecuting == true && Shell.isReading == false)
				{
					Log.e("RootTools v3.4", "Waiting for a command to be executed in a shell that is executing but not reading! \n\n Command: " + command.getCommandText());
					Exception e = new Exception();
					e.setStackTrace(Thread.currentThread().getStackTrace());
					e.printStackTrace();
				}
				else
				{
					Log.e("RootTools v3.4", "Waiting for a command to be executed in a shell that is not reading! \n\n Command: " + command.getCommandText());
					Exception e = new Exception();
					e.setStackTrace(Thread.currentThread().getStackTrace());
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean checkRootAccess() {
		boolean result=true;
		try {
			Toolbox.log("Checking for Root access");
			// The reset must come before queuing, because IdCommand only ever sets the flag to
			// true. A true left over from an earlier check would otherwise be reported again.
			RootState.rootAccessGranted = false;
			// The id 2 matches the only id IdCommand.onOutput inspects.
			Command command = new IdCommand(this, 2, false, "id");
			Shell.startRootShell().add(command);
			waitForCommand(command);
			if (!RootState.rootAccessGranted) {
				result=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}
		return result;
	}
}
