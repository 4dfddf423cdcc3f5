/*
 * Forwards each evaluate call to a delegate assigned after construction; kind is fixed at
 * construction.
 */
package anim;

import android.animation.TypeEvaluator;

/**
 * TypeEvaluator that hands every step to delegate (ScheduleAdapter sets an ArgbEvaluator for
 * its colour fade, kind 2).
 */
public final class EvaluatorWrapper implements TypeEvaluator {

    public final int kind;
    public TypeEvaluator delegate;

    public EvaluatorWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // delegate is null until a caller assigns it, so an evaluate before then throws
        // NullPointerException.
        return delegate.evaluate(fraction, startValue, endValue);
    }
}
