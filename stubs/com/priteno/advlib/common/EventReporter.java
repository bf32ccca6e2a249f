/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.common;

import java.lang.reflect.Method;

/** Calls a listener's method by name, for listeners whose interface the caller does not know. */
public class EventReporter {
    private final Object target;

    private EventReporter(Object target) {
        this.target = target;
    }

    public static EventReporter wrap(Object target) {
        return new EventReporter(target);
    }

    /** Invokes the target's public method with this name and as many parameters as args. */
    public Object invoke(String name, Object[] args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
