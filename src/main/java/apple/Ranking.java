/*
 * Keeps a local copy of a remote score table and sends new scores to it on a background thread.
 * startConnection starts run on a worker thread. The worker first reads the header (table size and
 * sort sign) and the list, then loops: it waits for entries queued by put, sends each through the
 * client and reloads the table. UI code reads the state through getRank, getRecords, isConnecting
 * and isError. record stays null until the first load, and an exception ends the worker with a
 * short message in error.
 */
package apple;

import game.ranking.RankingClient;
import game.ranking.RankingRecord;

import java.net.URL;
import java.util.Stack;
import java.util.StringTokenizer;

public class Ranking implements Runnable {
	
	public static final int NO_RANKING = -1;
	
	/**
	 * Sort multiplier: multiplying both sides of a comparison by it lets one ">" test serve either
	 * order.
	 */
	private static final int ASCENDING = 1;
	private static final int DESCENDING = -1;
	
	private RankingClient client;
	private Thread connection;
	/**
	 * Entries queued by put and popped by the worker. Being a Stack, the newest queued entry is
	 * sent first.
	 */
	private Stack entries;
	/**
	 * Null until the first load. Its length is fixed by the header, and slots that the server list
	 * does not fill stay null.
	 */
	private RankingRecord[] record;
	private int sort;
	private boolean stop;
	private String error;
	
	/**
	 * One queued submission. A null extension selects the two-argument client put.
	 */
	private class Entry {
		private int score;
		private String name;
		private String extension;
		
		public Entry(int score, String name) {
			this.score = score;
			this.name = name.trim();
			this.extension = null;
		}
		
		public Entry(int score, String name, String extension) {
			this.score = score;
			this.name = name.trim();
			this.extension = extension.trim();
		}
		
		public int getScore() {
			return score;
		}
		
		public String getName() {
			return name;
		}
		
		public String getExtension() {
			return extension;
		}
	}
	
	public Ranking(URL url, String file) {
		client = new RankingClient(url, file);
		entries = new Stack();
		record = null;
		error = null;
	}
	
	/**
	 * Returns the 1-based place of the first slot that is empty or whose score the given score
	 * strictly beats. With sort 1 and a table of 90, 70, null: a score of 80 gives 2, and 70 ties
	 * with the second slot and so gives 3. Callers check isConnecting first, because record must
	 * already be loaded.
	 */
	public int getRank(int score) {
		for (int i=0; i<=record.length-1; i++) {
			if ((record[i] == null) ||
				((score*sort) > (record[i].getScore()*sort))) {
				return i+1;
			}
		}
		return NO_RANKING;
	}
	
	/**
	 * Notifies under the monitor that the worker waits on, so a waiting worker wakes and sends the
	 * entry.
	 */
	public void put(int score, String name) {
		entries.push(new Entry(score, name));
		synchronized (this) {
			notify();
		}
	}
	
	public void put(int score, String name, String extension) {
		entries.push(new Entry(score, name, extension));
		synchronized (this) {
			notify();
		}
	}
	
	public RankingRecord[] getRecords() {
		return record;
	}
	
	public int getHighScore() {
		if (record == null) return 0;
		if (record[0] == null) return 0;
		return (int) record[0].getScore();
	}
	
	public String getTop() {
		if (record == null) return null;
		if (record[0] == null) return null;
		return record[0].getName();
	}
	
	/**
	 * Also stays true after a failure that happens before the first load, so callers test isError
	 * first.
	 */
	public boolean isConnecting() {
		if (record == null) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isError() {
		if (error == null) {
			return false;
		} else {
			return true;
		}
	}
	
	public String getErrorMessage() {
		return error;
	}
	
	/**
	 * Starts a worker only when none is running. The worker clears connection as it ends, which
	 * allows a later restart.
	 */
	public void startConnection() {
		// Cleared before a new worker starts, or it may still see the last stop request and end.
		stop = false;
		if (connection == null) {
			connection = new Thread(this, "RankingClient");
			connection.start();
		}
	}
	
	public void run() {
		Entry entry;
		error = null;
		try {
			// The table is loaded only once, so a restarted worker keeps the table it has.
			if (record == null) {
				initRecords(client.getHeader());
				setRecords(client.list());
			}
			while (!stop) {
				// Only waits when the queue is empty, so entries pushed before startConnection are
				// still sent; checked under the lock that put and stopConnection notify with, so
				// neither wake is lost.
				synchronized (this) {
					if (entries.isEmpty() && !stop) {
						try {
							wait();
						} catch (InterruptedException e) {}
					}
				}
				// A wake from stopConnection arrives with stop set, so the worker leaves without
				// popping an entry.
				if (stop) break;
				entry = (Entry) entries.pop();
				if (entry.getExtension() == null) {
					client.put(entry.getScore(), entry.getName());
				} else {
					client.put(entry.getScore(), entry.getName(), entry.getExtension());
				}
				setRecords(client.list());
			}
		} catch (Exception e) {
			// The message is the exception's simple class name, plus " : message" if there is one;
			// for example, java.io.IOException with message "timeout" becomes "IOException :
			// timeout".
			String cname = e.getClass().getName();
			String s = cname.substring(cname.lastIndexOf(".") + 1);
			error = (e.getMessage() == null) ? s : s + " : " + e.getMessage();
		}
		connection = null;
	}
	
	public void stopConnection() {
		if (connection != null) {
			stop = true;
			synchronized (this) {
				notify();
			}
		}
	}
	
	/**
	 * The header "10 +" gives 10 slots with sort ASCENDING, and "-" gives DESCENDING. Any other
	 * sign leaves sort as it was.
	 */
	private void initRecords(String header) {
		StringTokenizer tokenizer = new StringTokenizer(header);
		int n = Integer.parseInt(tokenizer.nextToken());
		String s = tokenizer.nextToken();
		if (s.equals("+")) sort = ASCENDING;
		else if (s.equals("-")) sort = DESCENDING;
		record = new RankingRecord[n];
	}
	
	private void setRecords(RankingRecord[] records) {
		for (int i=0; i<=records.length-1; i++) {
			record[i] = records[i];
		}
	}
	
	private void putRecord(RankingRecord record) {
	}
}
