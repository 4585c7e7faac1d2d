/*
 * Named, regioned participant that can write itself as JSON.
 */
package app.selrolia;

import support.JsonBuilder;

public interface Contestant extends JsonBuilder.Writable {
    String getName();
    String getRegion();
}
