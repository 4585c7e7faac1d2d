/*
 * Holds one static wildcard-typed list, created when the class loads.
 */
package app.render.buffer;

import java.util.LinkedList;

public class SharedPool {
    public static LinkedList<?> pool;
    
    static {
        pool = new LinkedList<>();
    }
}
