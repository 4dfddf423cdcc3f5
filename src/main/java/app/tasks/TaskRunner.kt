/*
 * Runs one confetti burst for the one-time-fee upgrade fragment when executed as a Runnable. The
 * constructor stores three untyped references and a type code, and run casts them to the fragment,
 * a KonfettiView and a LinearLayout before configuring and firing a ParticleSystem.
 */
package app.tasks

import android.graphics.Color
import android.widget.LinearLayout
import app.pro.upgrade.ProUpgradeOneTimeFeeFragment
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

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

  override fun run() {
    // The when has only an else branch, so every type value takes the confetti path.
    when (type) {
      else -> {
        // Any argument of another class makes these casts throw ClassCastException; a null one
        // does too.
        val holder = holder as ProUpgradeOneTimeFeeFragment
        val container = listener as KonfettiView
        val scrollContainer = extra as LinearLayout
        if (holder.canShowConfetti()) {
          val particleFactory = ParticleSystem(container)
          particleFactory.addColors(
            Color.rgb(248, 72, 72),
            Color.rgb(81, 138, 255),
            Color.rgb(255, 139, 14),
            Color.rgb(255, 201, 14),
            Color.rgb(12, 182, 24)
          )
          particleFactory.setDirection(0.0, 359.0)
          // Both conditions are false, so the speed range is always 5 to 10.
          particleFactory.setSpeed(
            if (0.0f > 5.0f) 0.0f
            else 5.0f,
            if (10.0f < 0.0f) 0.0f
            else 10.0f
          )
          particleFactory.setFadeOutEnabled(true)
          particleFactory.setTimeToLive(400L)
          particleFactory.addShapes(
            Shape.RECT,
            Shape.CIRCLE
          )
          particleFactory.addSizes(
            Size(12),
            Size(5),
            Size(10)
          )
          val x = holder.confettiContainer().measuredWidth / 2.0f
          // The origin's height is the layout's measured height plus the container's height. For
          // example, 800 plus 200 gives 1000.
          val y = scrollContainer.measuredHeight.toFloat() + holder.confettiContainer().height
          particleFactory.setPosition(x, y)
          // One burst of 100 particles; the view adds the system and redraws so the new
          // particles are drawn.
          particleFactory.burst(100)
        }
      }
    }
  }
}
