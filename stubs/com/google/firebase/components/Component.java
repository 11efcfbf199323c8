// Stand-in for Firebase's Component (Firebase is not rebuilt here): what a component provides, what
// it depends on, and the factory that makes it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> type, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Firebase's build() refuses a component that has no factory; here a null factory passes.
         */
        public Component<T> build() {
            return new Component<>(type, Collections.unmodifiableList(dependencies), factory);
        }
    }
}
