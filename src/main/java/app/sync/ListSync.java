/*
 * Contract for a component that takes an old and a new list of integers in sync and reports the
 * resulting values.
 */
package app.sync;

import java.util.List;

public interface ListSync {
    void sync(List<Integer> oldValues, List<Integer> newValues);

    List<Integer> getValues();
}
