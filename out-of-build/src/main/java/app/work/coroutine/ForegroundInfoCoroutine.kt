/*
 * Runs one of four suspend operations chosen by kind through a single invoke call. All
 * constructors fill the same four untyped fields, and invoke casts each field back to the type its
 * branch needs, so what a field holds depends on kind. The five-argument constructor takes kind
 * from the caller; it is the only way to build kinds 0 and 2.
 */
package app.work.coroutine

import android.content.Context
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.await.FutureAwait
import app.concurrent.CallbackFutures
import app.flow.Collector
import app.futures.ResultFuture
import app.room.ObserveBlock
import app.scope.ScopeRunner
import app.work.BaseWorker
import app.work.ForegroundInfo
import app.work.Logger
import app.work.TaskResolver
import app.work.constraints.ConstraintsTracker
import app.work.impl.WorkerFutures
import app.loader.TooltipHelper
import app.work.model.WorkSpec
import app.work.tracking.ConstraintWatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend block chosen by [kind]: 0 updates a worker's foreground notification,
 * 1 observes database tables for a flow collector, 2 stores a constraint result and
 * cancels a future, any other value runs a [ConstraintTrackingWorker] check.
 */
class ForegroundInfoCoroutine {

    /**
     * Picks the branch in invoke. Any value other than 0, 1 or 2 falls through to the
     * ConstraintTrackingWorker check.
     */
    val kind: Int
    val request: Any?
    val input: Any?
    val holder: Any?
    val extra: Any?

    constructor(database: WorkDatabase_Impl, tables: Array<String>, query: TooltipHelper) {
        // Kind 1 leaves request null because its branch never reads it. Here input carries the
        // database, not a WorkSpec.
        this.kind = 1
        this.request = null
        this.input = database
        this.holder = tables
        this.extra = query
    }

    constructor(
        worker: ConstraintTrackingWorker,
        delegate: BaseWorker,
        tracker: ConstraintsTracker,
        workSpec: WorkSpec,
    ) {
        this.kind = 3
        this.holder = worker
        this.request = delegate
        this.extra = tracker
        this.input = workSpec
    }

    /**
     * Because input is typed as WorkSpec, this constructor cannot build kind 1, whose input is a
     * database.
     */
    constructor(
        request: Any?,
        input: WorkSpec,
        holder: Any?,
        extra: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.request = request
        this.input = input
        this.holder = holder
        this.extra = extra
    }

    /**
     * Only the kind 1 branch reads receiver, which it casts to a Collector.
     */
    suspend operator fun invoke(receiver: Any?): Any? {
        if (kind == 0) {
            val workerClassName = (input as WorkSpec).workerClassName
            val worker = request as BaseWorker
            // Suspends until the worker's foreground info future completes. A null result means
            // the worker supplied none, so the branch throws before it updates any notification.
            val foregroundInfo = WorkerFutures.awaitFor(worker.foregroundInfoAsync(), worker) as ForegroundInfo?
            if (foregroundInfo == null) {
                throw IllegalStateException("Worker was marked important (" + workerClassName + ") but did not provide ForegroundInfo")
            }
            Logger.get().debug(ForegroundWork.TAG, "Updating notification for " + workerClassName)
            val updater = holder as WorkForegroundUpdater
            val context = extra as Context
            val id = worker.parameters.id
            // The cast expects the background executor to be a SerialExecutor. Any other executor
            // throws ClassCastException here.
            val executor = updater.taskExecutor.backgroundExecutor as SerialExecutor
            val task = ForegroundUpdateTask(updater, id, foregroundInfo, context)
            // The update task runs through TaskResolver on that executor, and the branch returns
            // whatever the awaited future yields.
            val future = CallbackFutures.getFuture(TaskResolver(executor, 0, task))
            return FutureAwait.await(future)
        } else if (kind == 1) {
            ScopeRunner.runInScope(
                ObserveBlock(input as WorkDatabase_Impl, receiver as Collector, holder as Array<String>, extra as TooltipHelper)
            )
            return Unit
        } else if (kind == 2) {
            // Suspends until ConstraintWatch returns an int. The result is stored in the shared
            // AtomicInteger before the ResultFuture is cancelled, with interruption allowed.
            val result: Int = ConstraintWatch.await(request as ConstraintsTracker, input as WorkSpec)
            (holder as AtomicInteger).set(result)
            (extra as ResultFuture).cancel(true)
            return Unit
        } else {
            // Field names do not match roles here. As the kind 3 constructor shows, holder is the
            // tracking worker and request is the delegate.
            return ConstraintTrackingWorker.d(
                holder as ConstraintTrackingWorker,
                request as BaseWorker,
                extra as ConstraintsTracker,
                input as WorkSpec
            )
        }
    }

}
