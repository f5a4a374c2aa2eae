/*
 * Declares the custom GraphQL scalars used by the generated inputs, giving each its schema type
 * name and the Java class its values are handled as; ItemIdInput writes its id through ID.
 */
package app.moderation;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
    /**
     * An ID, handled as a String.
     */
    ID {
        @Override
        public Class javaType() {
            return String.class;
        }

        @Override
        public String typeName() {
            return "ID";
        }
    },

    /**
     * Cursor and Date values get no specific Java type here, so they are carried as plain Object.
     */
    CURSOR {
        @Override
        public Class javaType() {
            return Object.class;
        }

        @Override
        public String typeName() {
            return "Cursor";
        }
    },

    DATE {
        @Override
        public Class javaType() {
            return Object.class;
        }

        @Override
        public String typeName() {
            return "Date";
        }
    };

    @Override
    public abstract Class javaType();

    @Override
    public abstract String typeName();
}
