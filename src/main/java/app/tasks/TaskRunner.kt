package app.tasks

import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.a_2
import android.widget.LinearLayout
import callables.ValueTask
import confetti.ConfettiBuilder
import coroutine.WorkAction
import emoji.FontProviderLookup
import functions.ValueSupplier
import futures.ResultCallback
import futures.ResultFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import jobs.JobListener
import jobs.JobRequest
import jobs.JobScheduler
import jobs.WorkSpec
import loader.LoaderHolder
import loader.WorkIds
import nl.dionsegijn.konfetti.KonfettiView
import options.EmitterOptions
import palette.PaletteHelper
import particles.ParticleSystem
import shapes.CircleShapes
import shapes.RectShapes
import shapes.Shape
import shapes.Size
import app.pro.upgrade.ProUpgradeOneTimeFeeFragment
import work.Logger
import work.TaskConfig

/**
 * One Runnable serves several jobs: type selects the branch, and holder, listener and extra are
 * cast to that branch's types, so a mismatched constructor call fails with ClassCastException in
 * run().
 */
class TaskRunner : Runnable {

  @JvmField
  val type: Int

  @JvmField
  val holder: Any?

  @JvmField
  val listener: Any?

  @JvmField
  val extra: Any?

  constructor(holder: Any?, listener: Any?, extra: Any?, type: Int) {
    this.type = type
    this.holder = holder
    this.listener = listener
    this.extra = extra
  }

  /**
   * Constructs a runner that reports the result of [ValueSupplier.supply] to `callback`
   * unless `hasReturned` is already set.
   */
  constructor(
    hasReturned: AtomicBoolean,
    callback: ResultCallback,
    task: ValueSupplier) {
    type = SUPPLIER
    holder = hasReturned
    listener = callback
    // task must also implement ValueTask, or this cast throws.
    extra = task as ValueTask
  }

  override fun run() {
    when (type) {
      FOO -> {
        val helper = holder as PaletteHelper
        val callback = listener as a_2
        val executor = extra as ThreadPoolExecutor
        try {
          val config = FontProviderLookup.create(helper.context as Context)
            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
          // Hand the executor to the loader before starting the load on it.
          val loader = config.loader as MetadataLoader as FontMetadataLoader
          // The executor is set under the loader's lock before load() is called on it.
          synchronized(loader.lock) {
            loader.executor = executor
          }
          (config.loader as MetadataLoader).load(LoadCallback(callback, executor))
        } catch (e: Throwable) {
          // On any failure the callback gets the error and the executor is shut down, since no
          // load will run on it.
          callback.E(e)
          executor.shutdown()
        }
      }
      ACTION -> {
        val alreadyRan = holder as AtomicBoolean
        val completer = listener as ResultCallback
        val action = extra as WorkAction
        // The flag is only read here, never set; if it is already true, the action is skipped and
        // the completer is never called.
        if (!alreadyRan.get()) {
          try {
            action.execute()
            completer.onSuccess(null)
          } catch (e: Throwable) {
            completer.onFailure(e)
          }
        }
      }
      SUPPLIER -> {
        val alreadyRan = holder as AtomicBoolean
        val completer = listener as ResultCallback
        val task = extra as ValueTask
        if (!alreadyRan.get()) {
          try {
            completer.onSuccess((task as ValueSupplier).supply())
          } catch (e: Throwable) {
            completer.onFailure(e)
          }
        }
      }
      RESCHEDULE -> rescheduleJob()
      EXECUTE -> {
        val scheduler = holder as LoaderHolder
        val request = listener as JobRequest
        val config = extra as TaskConfig
        (scheduler.scheduler as JobScheduler).scheduleWork(request, config)
      }
      else -> {
        val holder = holder as ProUpgradeOneTimeFeeFragment
        val container = listener as KonfettiView
        val scrollContainer = extra as LinearLayout
        if (holder.canShowConfetti()) {
          val particleFactory = ConfettiBuilder(container)
          particleFactory.colors = intArrayOf(
            Color.rgb(248, 72, 72),
            Color.rgb(81, 138, 255),
            Color.rgb(255, 139, 14),
            Color.rgb(255, 201, 14),
            Color.rgb(12, 182, 24)
          )
          particleFactory.emitter.apply {
            // 0 to 359 degrees emits in all directions.
            minAngle = Math.toRadians(0.0)
            maxAngle = Math.toRadians(359.0)
            // Both conditions are always false, so speed ranges from 5.0 to 10.0.
            minSpeed = if (0.0f > 5.0f) 0.0f
            else 5.0f
            maxSpeed = if (10.0f < 0.0f) 0.0f
            else 10.0f
          }
          particleFactory.settings.fadeOut = true
          particleFactory.settings.ttlMillis = 400L
          particleFactory.shapes = listOfNotNull<Shape>(
            RectShapes.rect,
            CircleShapes.circle
          ).toTypedArray()
          particleFactory.sizes = listOfNotNull<Size>(
            Size(12),
            Size(5),
            Size(10)
          ).toTypedArray()
          // Horizontal centre of the confetti container, placed below the scroll container's
          // measured height plus the container's height.
          val x = holder.confettiContainer().measuredWidth / 2.0f
          val y = scrollContainer.measuredHeight.toFloat() + holder.confettiContainer().height
          val location = particleFactory.location
          location.x = x
          location.y = y
          val particles = ParticleSystem(
            location,
            particleFactory.emitter,
            particleFactory.duration,
            particleFactory.sizes,
            particleFactory.shapes,
            particleFactory.colors,
            particleFactory.settings,
            EmitterOptions().also {
              it.maxParticles = 100
              it.oneShot = false
            })
          particleFactory.system = particles
          particleFactory.konfettiView.run {
            g.add(particleFactory)
            // Requests a redraw so the new particles are drawn.
            invalidate()
          }
        }
      }
    }
  }

  private fun rescheduleJob() {
    val scheduler = holder as JobScheduler
    val listener = listener as ResultFuture
    val job = extra as WorkSpec
    var needsReschedule: Boolean
    // Stays true if get() is interrupted or the future failed, so the job is rescheduled;
    // otherwise the future's Boolean decides.
    needsReschedule = true
    try {
      // Calling get() will throw if the Future failed or was cancelled. If so, we
      // reschedule the job.
      val hasReturned = listener.future.get() as Boolean
      needsReschedule = hasReturned
    } catch (e: InterruptedException) {
      // Do nothing, reschedule the job
    } catch (e: ExecutionException) {
    }

    synchronized(scheduler.lock) {
      val workId = WorkIds.workIdOf(job.id)
      val id = workId.id
      val state = scheduler.findJob(id)
      // Identity check, so the entry is removed only when it is this exact WorkSpec instance and
      // not another one stored under the same id.
      if (job === state) {
        scheduler.removeJob(id)
      }
      Logger.get()
        .debug(
          JobScheduler.TAG,
          JobScheduler::class.java.simpleName + " " + id + " executed; reschedule = " + needsReschedule)
      // Listeners are called while holding scheduler.lock, after the removal.
      for (listener in scheduler.listeners) {
        (listener as JobListener).onExecuted(workId, needsReschedule)
      }
    }
  }

  companion object {
    private const val FOO = 0
    private const val ACTION = 1
    private const val SUPPLIER = 2
    private const val RESCHEDULE = 3
    private const val EXECUTE = 4
  }
}
