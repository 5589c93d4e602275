package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.logging.DiagnosticContext;

/**
 * The settings of a bean instance pool.
 */
public interface BeanPoolConfig extends DiagnosticContext {
    public int getMinInstances();

    public int getMaxInstances();

    /** Milliseconds a call waits for a free instance. */
    public long getCallTimeout();

    /** Seconds an idle instance above the minimum stays pooled; negative for never. */
    public int getCacheTimeout();
}
