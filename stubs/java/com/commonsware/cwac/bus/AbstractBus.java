// Stands in for CWAC's AbstractBus: delivers each sent message to the receivers whose key the strategy matches.
package com.commonsware.cwac.bus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBus<M, K, S extends AbstractBus.Strategy<M, K>> {

    public interface Receiver<M> {
        void onReceive(M message);
    }

    public interface Strategy<M, K> {
        boolean isMatch(M message, K key);
    }

    private final List<Object[]> registrations = new ArrayList<Object[]>();
    private S strategy;

    public void setStrategy(S strategy) {
        this.strategy = strategy;
    }

    public S getStrategy() {
        return strategy;
    }

    public synchronized void register(K key, Receiver<M> receiver) {
        registrations.add(new Object[] { key, receiver });
    }

    public synchronized void unregister(Receiver<M> receiver) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i)[1] == receiver) {
                registrations.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void send(M message) {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<Object[]>(registrations);
        }
        for (Object[] registration : copy) {
            if (strategy != null && strategy.isMatch(message, (K) registration[0])) {
                ((Receiver<M>) registration[1]).onReceive(message);
            }
        }
    }
}
