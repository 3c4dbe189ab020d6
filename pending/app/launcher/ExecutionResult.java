/*
 * Immutable value for one crash-report execution: threads, exception, signal and binaries. equals,
 * hashCode and toString all use the four components in the same order.
 */
package app.launcher;

import launcher.CrashReport.Session.Event.Application.Execution;

public final class ExecutionResult extends Execution {
    public final ReportList<Execution.BinaryInfo> binaries;
    public final Execution.ExceptionInfo exception;
    public final Execution.SignalInfo signal;
    public final ReportList<Execution.ThreadInfo> threads;

    public ExecutionResult(ReportList<Execution.ThreadInfo> threads, Execution.ExceptionInfo exception, Execution.SignalInfo signal, ReportList<Execution.BinaryInfo> binaries, ExecutionResult$AccessMarker marker) {
        this.threads = threads;
        this.exception = exception;
        this.signal = signal;
        this.binaries = binaries;
    }

    @Override
    public Execution.SignalInfo getSignal() {
        return this.signal;
    }

    @Override
    public ReportList<Execution.ThreadInfo> getThreads() {
        return this.threads;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Execution) {
            Execution other = (Execution) obj;
            // The other side is read through its getters, so any Execution with equal components
            // counts as equal. Fields are dereferenced directly, so all four must be non-null.
            return this.threads.equals(other.getThreads()) && this.exception.equals(other.getException()) && this.signal.equals(other.getSignal()) && this.binaries.equals(other.getBinaries());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step XORs the running value with the next component's hash and multiplies by
        // 1000003 in wrapping int arithmetic. For example, a threads hash of 0 gives 0 ^ 1000003 =
        // 1000003, which is then multiplied by 1000003 before the exception hash is mixed in.
        return ((((((this.threads.hashCode() ^ 1000003) * 1000003) ^ this.exception.hashCode()) * 1000003) ^ this.signal.hashCode()) * 1000003) ^ this.binaries.hashCode();
    }

    @Override
    public ReportList<Execution.BinaryInfo> getBinaries() {
        return this.binaries;
    }

    @Override
    public String toString() {
        return "Execution{threads=" + this.threads + ", exception=" + this.exception + ", signal=" + this.signal + ", binaries=" + this.binaries + "}";
    }

    @Override
    public Execution.ExceptionInfo getException() {
        return this.exception;
    }
}
