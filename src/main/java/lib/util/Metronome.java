package lib.util;

//
//  Metronome wakes up a thread waiting in waitFor() every interval
//
//  @param  interval : interval in msec
//
//  a single Metronome object cannot serve multiple threads.
//
public class Metronome extends Thread
{
  private boolean notified = false;
  private long interval;

  private int   count;
  private int   speed;
  private long  sec;

  public Metronome(long interval) // msec
  {
    super("Metronome");

    this.interval = interval;
    setDaemon(true);
    count = 0;
    speed = 0;
  }

  public void run()
  {
    for (;;) {
      try {sleep(interval);} catch (InterruptedException e) {System.err.println(e);}
      // The flag records a tick that arrived while no thread was waiting.
      synchronized (this) {notify(); notified = true;}
    }
  }

  /**
   * Returns true if it had to wait for the tick, and false if a tick was already pending.
   */
  public boolean  waitFor() throws InterruptedException
  {
    boolean result;
    synchronized (this) {
      // The wait is bounded by the interval, so a missed notify delays at most one period.
      if (result = !notified)
        wait(interval);
      notified = false;
    }

    // count waits per second
    if (sec != System.currentTimeMillis() / 1000) {
      sec   = System.currentTimeMillis() / 1000;
      speed = count;
      count = 0;
    }
    if (result)
      ++count;

    return result;
  }

  /**
   * Resets count, so the speed reported for the current second starts fresh.
   */
  public synchronized void  setInterval(long interval)
    {this.interval  = interval;  count = 0;}
  public long getInterval()       {return interval;}
  public int  getSpeed()          {return speed;}

  public String toString()
  {
    return  getClass().getName()
            +  "[interval=" + interval + "]";
  }
}
