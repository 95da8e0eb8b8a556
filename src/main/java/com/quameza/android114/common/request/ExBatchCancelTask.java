/*
 * Timeout runnable from BatchRequestEx.dismissDelayed: it cancels each non-null task of the latest
 * batch, then hides the indicators.
 */
package com.quameza.android114.common.request;

	class ExBatchCancelTask implements Runnable {
		final BatchRequestEx owner;

		ExBatchCancelTask(BatchRequestEx kontroller) {
			this.owner = kontroller;
		}

		@Override
		public void run() {
			for (int i = 0; i < owner.tasks.length; i++) {
				if(owner.tasks[i]!=null)
				owner.tasks[i].cancel(true);
			}
			owner.dismissAll();
		}
	}
