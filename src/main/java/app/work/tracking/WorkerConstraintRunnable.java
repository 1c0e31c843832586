package app.work.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class WorkerConstraintRunnable implements Runnable {
   public final ConstraintTrackingWorker worker;
   public final ListenableFuture future;

   public WorkerConstraintRunnable(ConstraintTrackingWorker worker, ListenableFuture future) {
      this.worker = worker;
      this.future = future;
   }

   @Override
   public void run() {
      // Holds the worker's lock so the check of e and the action taken on it cannot interleave
      // with another thread changing that state.
      synchronized(this.worker.d) {
         if (worker.e) {
            worker.b();
         } else {
            worker.f.k(future);
         }
      }
   }
}
