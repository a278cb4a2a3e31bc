/*
 * Abstract holder of an array of components that can destroy them all or find one by its id.
 */
package com.mideto.tables.model;

import com.mideto.tables.component.Component;

public abstract class ComponentGroup {

    protected Component[] components;

    public ComponentGroup(long drawType) {
    }

    public void destroyAll() {

        // A null array is skipped here, while findById expects the array to be set.
        if (components != null)
            for (Component component : components)
                component.destroy();
    }

    public Component findById(long id) {
        for (Component component : components)
            if (component.getId() == id)
                return component;
        return null;
    }
}
