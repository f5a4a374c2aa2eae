/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): this device's registration (contact key and tags), kept on the device. */
package com.salesforce.marketingcloud.registration;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class RegistrationManager {
    /**
     * A new random id for each manager, so it changes at each process start, whereas the SDK keeps
     * one device id for the installation.
     */
    private final String deviceId = UUID.randomUUID().toString();
    private String contactKey;
    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public synchronized String getContactKey() {
        return contactKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes are applied together on commit(). */
    public final class Editor {
        private String newContactKey;
        private final Set<String> added = new LinkedHashSet<>();
        private final Set<String> removed = new LinkedHashSet<>();

        public Editor setContactKey(String key) { newContactKey = key; return this; }

        public Editor addTags(String... t) { return addTags(Arrays.asList(t)); }

        public Editor addTags(Iterable<String> t) { for (String s : t) { added.add(s); removed.remove(s); } return this; }

        public Editor removeTags(String... t) { for (String s : t) { removed.add(s); added.remove(s); } return this; }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                if (newContactKey != null) contactKey = newContactKey;
                tags.addAll(added);
                tags.removeAll(removed);
            }
            return true;
        }
    }
}
