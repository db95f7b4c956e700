/*
 * Waits on its own thread for a process to exit, then sets a volatile flag.
 */
package Jalvonex;

public final class ProcessWatcher implements Runnable
{
			private Process process;
			private volatile boolean finished = false;

			public ProcessWatcher(Process p)
			{
				process = p;
				// process is assigned before the thread starts, so run always sees it.
				new Thread(this).start();
			}

			@Override
			public final void run()
			{
				try
				{
					process.waitFor();
				}
				catch (Exception ignore)
				{
				}
				// Reached whether waitFor returns or throws, so the flag is set either way.
				finished = true;
			}
}
