/* Stand-in for the Xiaomi push service: the bind state of a push channel (b) and its states (c). */
package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

public class as {
    public enum c {
        unbind, binding, binded
    }

    public static class b {
        public interface a {
            void a(c oldState, c newState, int reason);
        }

        /** the account bound on this channel */
        public String b_3;
        /** the channel id */
        public String h;
        private c state = c.binding;
        private final List<a> listeners = new ArrayList<>();

        public b(String account, String channelId) {
            this.b_3 = account;
            this.h = channelId;
        }

        public void a(a listener) {
            listeners.add(listener);
        }

        public void b(a listener) {
            listeners.remove(listener);
        }

        /** Moves to a new state and tells the listeners. */
        public void a(c newState, int reason) {
            c oldState = state;
            state = newState;
            for (a listener : new ArrayList<>(listeners)) {
                listener.a(oldState, newState, reason);
            }
        }
    }
}
