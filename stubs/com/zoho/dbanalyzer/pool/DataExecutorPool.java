// Stand-in for the analyzer core (a small working replacement): the worker threads of the data comparison.
package com.zoho.dbanalyzer.pool;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DataExecutorPool implements AutoCloseable {

	private final ExecutorService executor;
	private final List<Future<Boolean>> tasks = new CopyOnWriteArrayList<>();

	public DataExecutorPool(int size) {
		executor = Executors.newFixedThreadPool(size);
	}

	public void submitTaskForWorker(Callable<Boolean> task) {
		tasks.add(executor.submit(task));
	}

	public void waitForTaskCompletion() throws InterruptedException, ExecutionException {
		for (Future<Boolean> task : tasks) {
			task.get();
		}
	}

	@Override
	public void close() {
		executor.shutdown();
	}
}
