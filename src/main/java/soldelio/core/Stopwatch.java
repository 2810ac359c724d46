package soldelio.core;

public class Stopwatch {
		
	/** When was this stopwatch started? On creation and after reset, this is set to current time.
	 */
	protected long startedAt = 0;
	
	/** When was this stopwatch stopped last? On creation and after reset, this is set to the current time,
	 * because this stopwatch will start in stopped mode, and will be started when asked. 
	 * Otherwise, this holds the time at which the last stop() command was issued. While the stopwatch
	 * is not stopped, stoppedAt should be ignored 
	 */
	protected long stoppedAt = 0;
	
	/** holds the amount of time that the stopwatch was paused.  
	 * when pausing, this means the amount of time between the last stop() command and the start() command
	 * issued. Note that nested pauses are not supported. stop() commands on an already-stopped stopwatch
	 * are ignored, as are start() commands on un-stopped watches.
	 */
	protected long pausedTime = 0;
	
	/** Measured time at which the diff() command was called the last time.
	 */
	protected long lastDiffAt = 0;
	
	/** Is this stopwatch currently stopped? */
	protected boolean stopped = true;
	
	public Stopwatch() {
		reset();
	}	
	
	public void reset() {
		
		startedAt = System.currentTimeMillis();
		stoppedAt = startedAt;
		lastDiffAt = 0;
		pausedTime = 0;
	}
	
	/**
	 * Elapsed running time in ms. While stopped it stays frozen at stoppedAt, and paused spans are
	 * taken out. For example, started at 1000 with 300 ms paused, a check at 2000 gives 700.
	 */
	public long check() {
		long t = stopped ? stoppedAt : System.currentTimeMillis();
		return t - startedAt - pausedTime;
	}
	
	/**
	 * Time since the previous diff() call. The first call after reset() measures from zero.
	 */
	public long diff() {
		long c = check();
		long d = c - lastDiffAt;
		lastDiffAt = c;
		return d;
	}

	public void start() {
		if (stopped) {
			// The whole stopped span counts as paused, including the one since creation or reset,
			// so the count begins near zero on the first start().
			pausedTime += System.currentTimeMillis() - stoppedAt;		
			stopped = false;
		}
	}

	public void stop() {
		if (!stopped) {
			stoppedAt = System.currentTimeMillis();
			stopped = true;
		}
	}
}
