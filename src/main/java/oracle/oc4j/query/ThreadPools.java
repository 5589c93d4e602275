/*
 * Implements a thread-pool report command. createQueryReport dispatches on the first letter of
 * args[0] to list threads, show pool settings, or dump one thread's state. All output goes out
 * through appendln. Pool names resolve by first letter to the system, request or connection pool.
 * Rows are fixed-width columns built with QueryUtils.pad under underlined headers, and each thread
 * in a pool's group is cast to ApplicationServerThread to read its internal id and state.
 */
package oracle.oc4j.query;

import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.util.ThreadPool;

public class ThreadPools extends ThreadPoolQuery {
	public String getDescription() {
		return new StringBuffer().append("List application server related thread for the current VM.")
		.append(EOL).append(EOL)
		.append("Args: (list|pool|state) [arguments...]").append(EOL).append(EOL)
		.append(" list: list all threads on all pools").append(EOL)
		.append(" list <sys|req|cx>: list all thread in a specifc pool.").append(EOL)
		.append(" pool: list all pools.").append(EOL)
		.append(" pool <sys|req|cx>: list pool specific details.").append(EOL)
		.append(" state <sys|req|cx> <id>: dump thread state for a specific thread id.").append(EOL)
		.toString();
	}

	/**
	 * Only the first character of the command is checked, so "list", "l" and "lx" all select
	 * listing; an empty args[0] makes charAt throw, and the catch below turns that into report
	 * text.
	 */
	public void createQueryReport(String[] args) throws Exception{
		try {
			if (args.length==0) {
				appendln(getDescription());
				return;
			}
			String cmd = args[0];
			switch (cmd.charAt(0)) {
				case 'l':
					if (args.length > 1) {
						list(args[1]);
					} else {
						list();
					}
					break;
				case 'p':
					if (args.length > 1) {
						pools(args[1]);
					} else {
						pools();
					}
					break;
				// state needs exactly a pool name and a thread id; any other count prints an error
				// and nothing else.
				case 's':
					if (args.length == 3)
						state(args[1],args[2]);
					else {
						appendln("invalid number of arguments");
					}
					break;
				default:
					appendln(getDescription());
			}
		} catch (Exception e) {
			appendln(QueryUtils.getStackTrace(e));
		}
	}
	public void pools() {
		appendln(groupInfoHeader());
		appendln(poolInfo("System", sys(), false));
		appendln(poolInfo("Request", req(), false));
		// Reference equality catches the case where the connection pool is the system pool object
		// itself; a note then replaces what would be a second copy of the System row.
		if (cx()!=sys())
			appendln(poolInfo("Connection", cx(), false));
		else {
			appendln(QueryUtils.pad("Connection", 41)+
				 "Not configured - using System pool");
		}
	}

	public void pools(String poolName) {
		ThreadPool pool = getPoolFromName(poolName);
		if (pool==null) {
			appendln("invalid pool name."+poolName);
			return;
		}
		appendln(groupInfoHeader());
		appendln(poolInfo(poolName,pool,true));
	}

	//thread group info formaters
	public String groupInfoHeader() {
		// Widths 41, 7, 7, 7, 7, 10 must match poolInfo so header and rows line up; pad truncates,
		// so "in queue" (8 chars) prints as "in queu" in its 7-wide column.
		return QueryUtils.underline(QueryUtils.pad("Pool Name", 41) +
			QueryUtils.pad("min", 7) +
			QueryUtils.pad("max", 7) +
			QueryUtils.pad("queue", 7) +
			QueryUtils.pad("in queue", 7) +
			QueryUtils.pad("keepalive",  10), '=');
	}

	public String poolInfo(String name, ThreadPool p, boolean dumpIt) {
		int min = p.getMinPoolSize();
		int max = p.getMaxPoolSize();
		long maxqueue = p.getQueueCapacity();
		long queue = p.getQueueSize();
		long keepalive = p.getKeepAliveTime();

		String ret = QueryUtils.pad(name,41) +
		QueryUtils.pad(min,7) +
		QueryUtils.pad(max,7) +
		QueryUtils.pad(maxqueue,7) +
		QueryUtils.pad(queue,7) +
		QueryUtils.pad(keepalive, 10);

		// dumpIt is true only when one named pool is asked for, adding a reflective field dump of
		// the pool object below its row.
		if (dumpIt) {
			ret = ret + EOL +  QueryUtils.dump(p);
		}
		return ret;
	}
	/**
	 * Connection is listed only when it is a separate pool, matching the check in pools().
	 */
	public void list() {
		//list out all threads of each pool
		list("System");
		list("Request");
		if (sys() != cx())
			list("Connection");
	}

	public void list(String poolName) {
		ThreadPool pool = getPoolFromName(poolName);
		if (pool==null) {
			appendln("invalid pool name."+poolName);
			return;
		}
		// activeCount and enumerate both include threads in subgroups of the pool's group.
		ThreadGroup rootGroup = pool.getThreadGroup();
		StringBuffer buffer = new StringBuffer(4096);
		buffer.append(poolName+"Pool - Total Threads: "+rootGroup.activeCount()+EOL);
		// enumerate fills at most threads.length slots and returns how many it filled; only those
		// are listed. Threads started after activeCount() may be missing.
		Thread[] threads = new Thread[rootGroup.activeCount()];
		int count = rootGroup.enumerate(threads);
		buffer.append(threadInfoHeader()+EOL);
		for (int i = 0; i < count; i++) {
			buffer.append(threadInfo(threads[i],false)+EOL);
		}
		appendln(buffer.toString());
	}

	public void state(String poolName, String id) {
		ThreadPool pool = getPoolFromName(poolName);
		if (pool==null) {
			appendln("invalid pool name."+poolName);
			return;
		}
		// The id is parsed before any enumeration so a bad number ends the command early.
		long lid = 0;
		try {
			lid = Long.parseLong(id);
		} catch (NumberFormatException e) {
			appendln("Invalid number format "+id);
			return;
		}

		ThreadGroup rootGroup = pool.getThreadGroup();
		Thread[] threads = new Thread[rootGroup.activeCount()];
		int count = rootGroup.enumerate(threads);
		appendln(threadInfoHeader());
		for (int i = 0; i < count; i++) {
			// Every thread in the group is cast; a thread of another type throws
			// ClassCastException, which createQueryReport reports. A matching id prints its row
			// and full dump.
			ApplicationServerThread at = (ApplicationServerThread) threads[i];
			if (at.getInternalId()==lid)
				appendln(threadInfo(threads[i], true)+EOL);
		}
		appendln();
	}

	/**
	 * Case-insensitive match on the first letter only, so "System", "s" and "sys" all give sys();
	 * any other letter yields null, which callers report as an invalid pool name.
	 */
	private ThreadPool getPoolFromName(String pname) {
		ThreadPool pool = null;
		String name = pname.toLowerCase();
		if (name.charAt(0) == 's') {
			pool = sys();

		} else if (name.charAt(0) == 'r') {
			pool = req();

		}else if (name.charAt(0) == 'c') {
			pool = cx();

		} else {
			pool = null;
		}

		return pool;
	}
	//thread info formaters
	public String threadInfoHeader() {
		// Widths 5, 50, 13, 7, 5 must match threadInfo; "false" exactly fills the 5-wide Alive
		// column.
		return QueryUtils.underline(QueryUtils.pad("ID", 5) +
			QueryUtils.pad("Name", 50) +
			QueryUtils.pad("TState", 13) +
			QueryUtils.pad("Daemon", 7) +
			QueryUtils.pad("Alive",  5), '=');
	}

	public String threadInfo(Thread t, boolean dump) {
		ApplicationServerThread at = (ApplicationServerThread) t;
		long id = at.getInternalId();
		String name = at.getName();
		String state = at.state.toString();
		boolean d = t.isDaemon();
		boolean a = t.isAlive();

		String ret = QueryUtils.pad(id,5) +
		QueryUtils.pad(name,50) +
		QueryUtils.pad(state,13) +
		QueryUtils.pad(d,7) +
		QueryUtils.pad(a, 5);

		// The state object is dumped on its own because dump(at) does not recurse and shows the
		// state field only through String.valueOf.
		if (dump) {
			ret = ret + EOL + QueryUtils.dump(at) + EOL;
			ret = ret + EOL + QueryUtils.dump(at.state) + EOL;
		}
		return ret;
	}

}
