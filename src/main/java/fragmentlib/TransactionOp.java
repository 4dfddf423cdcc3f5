/*
 * Immutable pair of an op code and the fragment it applies to; TransactionRecord.addOp turns the
 * code into a transaction call.
 */
package fragmentlib;

/**
 * One operation of a transaction: cmd 1 add, 6 detach, 7 attach (BackStackRecord's op codes).
 */
public final class TransactionOp {
    public final int cmd;
    public final BaseFragment fragment;

    public TransactionOp(int cmd, BaseFragment fragment) {
        this.cmd = cmd;
        this.fragment = fragment;
    }
}
