/*
 * Cancels only task i of a BatchRequest. It first checks that tasks exists and still has index i,
 * since a later batch may have replaced it with a shorter array.
 */
package com.quameza.android114.common.request;

import android.content.Context;

import com.quameza.android114.common.http.CancelListener;

	class IndexedCancelCallback implements CancelListener {
		final BatchRequest owner;
		private final int i;

		IndexedCancelCallback(BatchRequest kontroller, int i) {
			this.owner = kontroller;
			this.i = i;
		}

		@Override
		public void onCancel(Context context) {
			if (owner.tasks != null && i < owner.tasks.length)
				if (owner.tasks[i] != null)
					owner.tasks[i].cancel(true);
		}
	}
