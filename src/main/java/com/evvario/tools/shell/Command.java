/*
 * Holds a shell command's id and text, plus two flags that Shell moves from queued to executing to
 * finished. The flags are read and changed under the command's own lock, so another thread can
 * poll them or wait on the command until finish calls notifyAll.
 */
package com.evvario.tools.shell;

/**
 * A command to run in a Shell. Each line of its output goes to onOutput with the command's id;
 * finishing wakes every thread waiting on the command.
 */
public class Command {

	private final int id;
	private final String[] command;
	private boolean executing = false;
	private boolean finished = false;
	
	/**
	 * handlerEnabled is accepted for the callers; output is always handed over on the shell's
	 * reading thread.
	 */
	public Command(int id, boolean handlerEnabled, String... command)
	{
		this.id = id;
		this.command = command;
	}
	
	/**
	 * Receives one line of output; does nothing unless overridden.
	 */
	public void onOutput(int id, String line)
	{
		
	}
	
	public synchronized boolean isExecuting()
	{
		return executing;
	}
	
	public synchronized boolean isFinished()
	{
		return finished;
	}
	
	/**
	 * The command's parts, one a line, as they are written to the shell.
	 */
	public String getCommandText()
	{
		// Parts {"cd /data", "ls"} become "cd /data\nls", two lines that the shell runs in turn.
		return String.join("\n", command);
	}
	
	final int getId()
	{
		return id;
	}
	
	synchronized void start()
	{
		executing = true;
	}
	
	synchronized void finish()
	{
		executing = false;
		finished = true;
		notifyAll();
	}
}
