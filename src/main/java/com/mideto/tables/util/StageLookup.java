/*
 * Finds a stage in a list by linear scan; DataSourceProvider.getStage uses it, and with duplicate
 * ids the first wins.
 */
package com.mideto.tables.util;

import com.mideto.tables.model.Stage;

import java.util.List;

public class StageLookup {

    /**
     * Returns null when no stage in the list has this id.
     */
    public static Stage findById(long id, List<Stage> stages) {
        for (Stage stage : stages)
            if (stage.getId() == id)
                return stage;
        return null;
    }
}
