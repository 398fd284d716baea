/*
 * Runs commands one after another in a single long-lived process, here su for root. add writes a
 * command, then an echo of a fixed marker, and queues the command. A daemon thread gives each
 * output line to the head of the queue, and when the marker comes back it removes and finishes
 * that command. Output is tied to a command only by this order, so queueing and writing must stay
 * in step.
 */
package com.evvario.tools.shell;

import com.evvario.tools.Toolbox;
import com.evvario.tools.access.RootChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * A shell process that runs queued commands in order. After each command a marker line is echoed;
 * its own thread reads the output, hands each line to the command at the head of the queue and
 * finishes that command when the marker comes back.
 */
public class Shell {

	/**
	 * True while commands are queued and not yet finished.
	 */
	public static boolean isExecuting = false;
	
	/**
	 * True while the open shell's output is being read.
	 */
	public static boolean isReading = false;
	
	private static final String END_MARKER = "--evvario-command-end--";
	
	private static Shell openShell = null;
	
	private final Process process;
	private final Writer input;
	private final LinkedList<Command> queue = new LinkedList<Command>();
	
	private Shell(String command) throws IOException
	{
		process = Runtime.getRuntime().exec(command);
		input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		Thread reader = new Thread(this::readOutput, "Shell reader");
		reader.setDaemon(true);
		reader.start();
	}
	
	/**
	 * Starts a root shell through su, or returns the one that is still running.
	 */
	public static synchronized Shell startRootShell() throws IOException
	{
		// A shell whose process has exited is replaced. The static method lock keeps two callers
		// from starting two shells at once.
		if (openShell == null || !openShell.process.isAlive())
		{
			openShell = new Shell("su");
		}
		return openShell;
	}
	
	public static Shell getOpenShell()
	{
		return openShell;
	}
	
	/**
	 * Runs `id` in a root shell through the installed RootChecker; true only when uid=0 came back.
	 */
	public static boolean isRootAvailable()
	{
		RootChecker.run();
		return Toolbox.getChecker().checkRootAccess();
	}
	
	public Command add(Command command) throws IOException
	{
		synchronized (queue)
		{
			queue.add(command);
			// Queueing and writing happen under one lock, so the order of the queue always matches
			// the order in which command text reaches the shell, which readOutput relies on.
			isExecuting = true;
			command.start();
			// For text "ls" this sends "ls\necho --evvario-command-end--\n"; the echoed marker
			// line is what finishes the command.
			input.write(command.getCommandText() + "\necho " + END_MARKER + "\n");
			input.flush();
		}
		return command;
	}
	
	/**
	 * A line for the log: where the command stands in this shell's queue.
	 */
	public String getQueueStatus(Command command)
	{
		synchronized (queue)
		{
			return "Command " + command.getId() + ": position " + queue.indexOf(command) + " of "
					+ queue.size() + (command.isFinished() ? ", finished" : ", waiting");
		}
	}
	
	private void readOutput()
	{
		isReading = true;
		try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = output.readLine()) != null)
			{
				Command command;
				synchronized (queue)
				{
					// peek, not poll: the command stays at the head and keeps receiving lines
					// until its marker arrives. Lines read while the queue is empty are dropped.
					command = queue.peek();
				}
				if (command == null)
					continue;
				
				// Output without a final newline arrives on the marker's line.
				boolean ended = line.endsWith(END_MARKER);
				if (ended)
					line = line.substring(0, line.length() - END_MARKER.length());
				// "hi--evvario-command-end--" becomes "hi" and is passed on; a bare marker line
				// becomes empty and is not.
				if (!ended || !line.isEmpty())
					command.onOutput(command.getId(), line);
				if (ended)
					finishHead();
			}
		}
		catch (IOException e)
		{
			Toolbox.log("Shell output closed: " + e.getMessage());
		}
		finally
		{
			isReading = false;
			// The shell has gone: nothing more will come for the queued commands.
			while (finishHead())
			{
			}
		}
	}
	
	private boolean finishHead()
	{
		Command command;
		synchronized (queue)
		{
			command = queue.poll();
			// The flag is set under the same lock as the poll, so it turns false exactly when the
			// last queued command is taken.
			isExecuting = !queue.isEmpty();
		}
		if (command != null)
			command.finish();
		return command != null;
	}
}
